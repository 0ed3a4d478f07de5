/*
 * Edits the request structure of a web service operation in a dialog. On the first open, the WSDL
 * is analysed inside a cancellable progress dialog, and the analyzer is cached for later opens.
 * The operation name is then resolved to the request element's QName and its schema, which the
 * dialog uses together with the current value. If analysis fails, the dialog still opens, with a
 * null schema and a null request name.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.commercial.jface.dialogs.WsRequestMappingDialog;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.viewers.EditableDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.lang.reflect.InvocationTargetException;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchema;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.aldetec.exception.ComponentNotReadyException;

/**
 * Cell editor for the request structure of a web service operation.
 */
public class WsRequestMappingCellEditor extends EditableDialogCellEditor {

	private static final TextResource EDITOR_TITLE = GraphEditor.getResources().createText("WsRequestMappingCellEditor.EditorTitle", "Edit request structure");
	private static final TextResource WSDL_ERROR_TITLE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.WSDLErrorMessageTitle", "WSDL Analysis Exception");
	private static final TextResource OPERATION_ERROR_TITLE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.OperationNameErrorMessageTitle", "OperationName attribute error");
	private static final TextResource OPERATION_ERROR_MESSAGE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.OperationNameErrorMessage", "OperationName attribute is invalid.");

	private ETLComponent component;
	/**
	 * Both values are held by reference. The operation name is read on every open, but the WSDL
	 * URL is read only while no analyzer has been built.
	 */
	private ExString wsdlUrl;
	private ExString operationName;
	/**
	 * Null until an analysis succeeds; once set, later opens reuse it.
	 */
	private WSDLAnalyzer analyzer;

	/**
	 * @param parent
	 * @param component
	 * @param wsdlUrl
	 * @param operationName
	 */
	public WsRequestMappingCellEditor(Composite parent, ETLComponent component, ExString wsdlUrl, ExString operationName) {
		super(parent, ExString.class);
		this.component = component;
		this.wsdlUrl = wsdlUrl;
		this.operationName = operationName;
	}

	/**
	 * Asks for structure template.
	 *
	 * @see EditableDialogCellEditor#openDialogBox(Control)
	 */
	@Override
	protected Object openDialogBox(Control control) {
		// A failed or cancelled analysis leaves the field null, so the next open tries again.
		if (analyzer == null) {
			WsdlAnalyzerRunnable runnable = new WsdlAnalyzerRunnable(wsdlUrl);
			try {
				// Runs the analysis in a separate thread with a Cancel button, keeping the UI
				// responsive.
				new ProgressMonitorDialog(control.getShell()).run(true, true, runnable);
				analyzer = runnable.getAnalyzer();
			} catch (InvocationTargetException e) {
	    		MessageDialog.openWarning(control.getShell(), WSDL_ERROR_TITLE.toString(), e.getTargetException().getMessage());
			} catch (InterruptedException e) {
	    		MessageDialog.openWarning(control.getShell(), WSDL_ERROR_TITLE.toString(), e.getMessage());
			}
		}
		
		XmlSchema schema = null;
        QName requestName = null;
		if (analyzer != null) {
			WSOperationName operation;
			try {
				operation = WSOperationName.fromString(operationName.getValue());
			} catch (ComponentNotReadyException e) {
				MessageDialog.openError(control.getShell(), OPERATION_ERROR_TITLE.toString(), 
						OPERATION_ERROR_MESSAGE.toString() + " " + e.getMessage()); 
				// An invalid operation name aborts the open with an unchecked exception after the
				// error dialog, unlike WSDL errors.
				throw new RuntimeException(e);
			}
			try {
				requestName = analyzer.getOperationRequestQName(operation);
			} catch (WSDLAnalyzeException e) {
				MessageDialog.openError(control.getShell(), WSDL_ERROR_TITLE.toString(), e.getMessage());
				// A failed request lookup ends the edit without opening the dialog.
				return null;
			}
			// The schema is looked up by the QName of the request element.
			schema = analyzer.getTypesXMLSchema(requestName);
		}
		
		// A null value is treated as an empty structure.
		final String value = (getValue() == null) ? "" : ((ExString)getValue()).toString();
	    final WsRequestMappingDialog dialog = new WsRequestMappingDialog(getControl().getShell(), 
	    		component, EDITOR_TITLE.toString(), value, schema, requestName);
	    dialog.create();
		Rectangle screenSize = dialog.getShell().getDisplay().getBounds();
		// Sizes are derived from the screen. On a 1920x1080 display this passes 1920/1.7 = 1129.4,
		// truncated to 1129, and 1080/2.0 = 540.
		ShellUtils.center(dialog.getShell(), (int)(screenSize.width / 1.7), (int)(screenSize.height / 2.0));
	    if (dialog.open() == Dialog.OK) {
	    	return new ExString(dialog.getStructure());
	    }
	    // Cancel keeps the current value.
	    return getValue(); // unchanged
	}

}
