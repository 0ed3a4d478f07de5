/*
 * Offers as enumeration choices the service QNames found in a WSDL, whose URL comes from the
 * element's wsdlURL property. getEditor records the parent composite, and its shell is later used
 * for error dialogs. Items are loaded through a lazily built analyzer that is then cached, so the
 * composite must be set before the first load that builds it. The static createAnalyzer checks the
 * URL and reports each failure in a dialog, returning null. A null analyzer makes the list of
 * choices empty.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.PropertyLabelProvider;
import com.tordarel.gui.propertytoolkit.UIEnumPropertyToolkit;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Property toolkit for enumeration property choosing a WS service from WSDL.
 */
public class UIWSServiceNamePropertyToolkit extends UIEnumPropertyToolkit {
	
	private static final TextResource WSDL_URL_ERROR_TITLE = GraphEditor.getResources().createText("UIWSServiceNamePropertyToolkit.WsdlUrlErrorMessageTitle", "WSDL URL problem");
	private static final TextResource INVALID_WSDL_URL_MESSAGE = GraphEditor.getResources().createText("UIWSServiceNamePropertyToolkit.InvalidWsdlUrlErrorMessage", "Invalid WSDL URL '{0}'.");
	private static final TextResource WSDL_ANALYSIS_ERROR_MESSAGE = GraphEditor.getResources().createText("UIWSServiceNamePropertyToolkit.WsdlAnalysisErrorMessage", "WSDL analysis failed.");
	private static final TextResource EMPTY_WSDL_URL_MESSAGE = GraphEditor.getResources().createText("UIWSServiceNamePropertyToolkit.EmptyWsdlUrlErrorMessage", "WSDL URL has to be specified first.");
	
	public static final String WSDL_URL_PROPERTY = "wsdlURL";

	private WSDLAnalyzer analyzer;
	private Composite composite;

	@Override
	public ILabelProvider getLabelProvider() {
		// Created once and reused for later calls.
		if (labelProvider == null) {
			labelProvider = new PropertyLabelProvider((ElementBase)getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}

	@Override
	protected Object[] loadItems() {
		WSDLAnalyzer analyzer = getAnalyzer();
		if (analyzer == null) {
			// An empty array rather than null, so the editor shows no choices after a failed
			// analysis.
			return new QName[0];
		} else {
			List<QName> services = analyzer.getServicesQNames();
			return services.toArray(new QName[services.size()]);
		}
	}
	
	
	@Override
	public CellEditor getEditor(Composite parent) {
		// Stored so that getAnalyzer has a shell for its error dialogs.
		composite = parent;
		return super.getEditor(parent);
	}


	private WSDLAnalyzer getAnalyzer() {
		// A null result is not cached, so each later load retries and may show the error again.
		if (analyzer == null) {
			ExString wsdlUrl = (ExString) getPropertySource().getPropertyValue(WSDL_URL_PROPERTY);
			analyzer = createAnalyzer(composite.getShell(), wsdlUrl);
		}
		return analyzer;
	}


	public static WSDLAnalyzer createAnalyzer(Shell shell, ExString wsdlUrl) {
		// A null, null-valued or empty URL is rejected before any parsing.
		if (wsdlUrl == null || wsdlUrl.isNull() || wsdlUrl.getValue().length() == 0) {
			MessageDialog.openError(shell, WSDL_URL_ERROR_TITLE.toString(), EMPTY_WSDL_URL_MESSAGE.toString()); 
			return null;
		}
		URL url;
		try {
			url = new URL(wsdlUrl.getValue());
		} catch (MalformedURLException e) {
			MessageDialog.openError(shell, WSDL_URL_ERROR_TITLE.toString(), 
					MessageFormat.format(INVALID_WSDL_URL_MESSAGE.toString(), wsdlUrl.getValue()) + e.getMessage());
			return null;
		}
		try {
			// Analysis errors are reported in the same dialog and also return null.
			return new WSDLAnalyzer(url);
		} catch (WSDLAnalyzeException e) {
			MessageDialog.openError(shell, WSDL_URL_ERROR_TITLE.toString(), 
					WSDL_ANALYSIS_ERROR_MESSAGE.toString() + e.getMessage());
			return null;
		}
	}
	
}
