/*
 * Cell editor for a WSDL URL that offers the global schema elements declared by that WSDL. On
 * activation it records the current URL. Each later getGlobalElements call compares the current
 * URL with that one and with the last one read. Only a new, non-empty URL is read, together with
 * its schema types, under progress dialogs and then compiled. A URL that differs from the
 * activation one also drops the cached analyzer and schema entries from the dialog cache.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.SchemaCompilerUtils;
import com.tordarel.gui.cache.impl.SimpleCacheAccessor;
import com.tordarel.gui.commercial.connection.ConnectionConfigurationFactory;
import com.tordarel.gui.commercial.jface.wsdlgen.SchemaTypesOperation;
import com.tordarel.gui.commercial.jface.wsdlgen.WSDLAnalysisOperation;
import com.tordarel.gui.jface.viewers.GlobalElementCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ErrorDialogs;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;

import java.lang.reflect.InvocationTargetException;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.aldetec.util.string.StringUtils;

/**
 * Wsdl editor
 */
public class WsdlUrlEditor extends GlobalElementCellEditor {

	/**
	 * Result of the latest readWsdl; a failed read leaves it unchanged, so getGlobalElements
	 * resets it first.
	 */
	private WSDLAnalyzer wsdlAnalyzer;
	/**
	 * lastUrl is the URL last read, or the one seen at activation.
	 */
	private String lastUrl;
	private String initialUrl;
	
	private ConnectionConfiguration createConfiguration(ETLGraph graph, String url) {
		return ConnectionConfigurationFactory.createConfiguration(url, getContext(), graph);
	}

	/**
	 * Needs a context and a current value, which must be an ExString; the text is wrapped again
	 * with this component's graph, and its getValue is returned.
	 */
	private String getWsdlUrl() {
		Object value = getCurrentValue();
		if (getContext() != null && value != null ){
			String url = ((ExString) value).toString(); 
			return new ExString(url, getGraph()).getValue();
		}
		return null;
	}
	
	/**
	 * Runs the analysis forked and cancelable. A failed read is logged and shown with its cause,
	 * and a cancel shows its message. Both leave wsdlAnalyzer unchanged.
	 */
	private void readWsdl(ConnectionConfiguration connectionConfiguration, Shell shell) {
		try {
			WSDLAnalysisOperation operation = new WSDLAnalysisOperation(connectionConfiguration);
		    ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		    dialog.run(true, true, operation);
		    wsdlAnalyzer = operation.getAnalyzer();
		} catch(InvocationTargetException e) {
			GuiPlugin.log(new Status(IStatus.ERROR, GuiPlugin.getID(), "Failed to read WSDL from specified URL", e));
			ErrorDialogs.showError(shell, "WSDL URL error", "Failed to read WSDL from specified URL.", e.getTargetException());
		} catch (InterruptedException e) {
			MessageDialog.openError(shell, "WSDL URL error", e.getMessage());
		}
	}
	
	private ETLGraph getGraph() {
		// The edited element must be an ETLComponent.
		return ((ETLComponent) getElement()).getGraph();
	}

	/**
	 * Publishes the edit value.
	 */
	@Override
	protected void fireApplyEditorValue() {
		super.fireApplyEditorValue();
	}

	/**
	 * Activates the editor.
	 */
	@Override
	public void activate() {
		super.activate();
		// Both fields start equal, so getGlobalElements returns null until the URL is changed.
		initialUrl = getWsdlUrl();
		lastUrl = initialUrl;
	}

	/**
	 * Deactivates the editor.
	 */
	@Override
	public void deactivate() {
		super.deactivate();
	}
	
	protected SchemaGlobalElement[] getGlobalElements(Object value) throws InvocationTargetException, InterruptedException {
		String url = getWsdlUrl();
		Shell shell = getControl().getShell();
		
		// Evicts cached WSDL data whenever the URL differs from the one at activation, even if it
		// was already read.
		if (initialUrl != null && !initialUrl.equals(url)) {
			SimpleCacheAccessor.removeFromCache("edit_component_dialog_cache", CacheKeys.WSDL_ANALYZER);
			SimpleCacheAccessor.removeFromCache("edit_component_dialog_cache", CacheKeys.TYPES_XML_SCHEMAS);
		}
		
		// With no URL at activation, lastUrl stays null and every call returns null.
		if (lastUrl == null || StringUtils.isEmpty(url)) { 
			return null;
		}
		
		if (lastUrl.equals(url)) {
			return null;
		}
		
		// lastUrl is set before reading, so a URL that failed to load is not read again on the
		// next call. Example: activate with A and edit to B, and B is read; call again with B, and
		// null is returned at once.
		lastUrl = url;
		wsdlAnalyzer = null;
		readWsdl(createConfiguration(getGraph(), url), shell);
		
		if (wsdlAnalyzer == null) {
			return null;
		}
		
		// Extracts the schema types under a second progress dialog, then compiles them to get the
		// global elements.
		SchemaTypesOperation operation = new SchemaTypesOperation(wsdlAnalyzer);
    	ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		dialog.run(true, true, operation);
		
		return SchemaCompilerUtils.compile(operation.getSchemaTypes()).globalElements();
	}
	
	public WsdlUrlEditor(Composite parent, ElementBase model, WsdlUrlSettings settings) {
		super(parent, model, settings);
	}
	
}
