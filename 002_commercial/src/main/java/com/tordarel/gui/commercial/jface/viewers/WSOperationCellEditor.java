/*
 * Base for tree-node cell editors that derive a mapping tree from a web-service operation.
 * analyzeOperation builds a connection configuration from the tree reader's property source. It
 * runs the WSDL analysis once and caches the analyzer, then reads the current operationName and
 * asks the subclass's loadQNames for candidate root names. Only when names are found are schema
 * types extracted. The root names go to the tree reader and the schema types are returned.
 * Subclasses supply the title, the missing-part message and the name lookup.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.commercial.connection.ConnectionConfigurationFactory;
import com.tordarel.gui.commercial.jface.wsdlgen.SchemaTypesOperation;
import com.tordarel.gui.commercial.jface.wsdlgen.WSDLAnalysisOperation;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.tordarel.gui.jface.viewers.TreeNodeCellEditor;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.aldetec.exception.ComponentNotReadyException;

/**
 * Abstract ancestor for cell editors that analyze a WSDL and
 * collect qualified names of a part of the selected operation.
 */
public abstract class WSOperationCellEditor extends TreeNodeCellEditor {

	private static final TextResource errorTitle = 
		GraphEditor.getResources().createText("WSResponseMappingCellEditor.WSDLErrorMessageTitle",
				"WSDL Analysis Exception");
	private static final TextResource warningTitle = 
		GraphEditor.getResources().createText("WSResponseMappingCellEditor.WSDLWarnMessageTitle",
				"WSDL Analysis Warning");
	private static final TextResource operationErrorTitle = 
		GraphEditor.getResources().createText("WSResponseMappingCellEditor.OperationNameErrorMessageTitle",
				"OperationName attribute error");
	private static final TextResource operationErrorMessage = 
		GraphEditor.getResources().createText("WSResponseMappingCellEditor.OperationNameErrorMessage",
				"OperationName attribute is invalid.");

	/**
	 * Cached after the first successful analysis. It stays null after a failed or interrupted
	 * analysis, so the next call retries.
	 */
	protected WSDLAnalyzer analyzer;
	/**
	 * Refreshed from the property source on every analyzeOperation call, before loadQNames reads
	 * it.
	 */
	protected String operationName;

	public WSOperationCellEditor(Composite parent, String propertyName, TreeReader treeReader) {
		super(parent, propertyName, treeReader);		
	}

	/**
	 * Passes the editor title to the tree reader.
	 */
	protected void commitOperation() {
		 treeReader.setTitle(getTitle());
	}
	
	/**
	 * Builds the connection configuration object
	 * from the currently stored property attributes.
	 */
	private ConnectionConfiguration buildConnectionConfiguration(String location) {
		return ConnectionConfigurationFactory.createConfiguration(location, treeReader.getPropertySource(),
				treeReader.getComponent().getGraph());
	}
	
	/**
	 * Returns the extracted schema types, or null when analysis fails, no names are found or
	 * extraction fails. Errors are reported in dialogs. Only an invalid operation name escapes, as
	 * a RuntimeException.
	 */
	protected Object analyzeOperation(String location) {
		// The configuration is built on every call but used only while no analyzer is cached, so
		// later location changes do not trigger a new analysis.
		ConnectionConfiguration cfg = buildConnectionConfiguration(location);
		List schemaTypes = null;

		// Display.getCurrent() is non-null only on the UI thread, so this method must run there.
		Shell activeShell = Display.getCurrent().getActiveShell();
		if (analyzer == null) {
			try {
				WSDLAnalysisOperation operation = new WSDLAnalysisOperation(cfg);
				// Runs the analysis forked and cancelable under a progress dialog.
				new ProgressMonitorDialog(activeShell).run(true, true, operation);
				analyzer = operation.getAnalyzer();
			} catch (InvocationTargetException e1) {
				// Shows the message of the underlying cause, not of the wrapper.
				MessageDialog.openWarning(activeShell, errorTitle.toString(), e1.getTargetException().getMessage());
			} catch (InterruptedException e1) {
				MessageDialog.openWarning(activeShell, errorTitle.toString(), e1.getMessage());
			}
		}
		List rootQNames = null;
		if (analyzer != null) {
			operationName = ((ExString)treeReader.getPropertySource().getPropertyValue("operationName")).getValue();
			try {
				rootQNames = loadQNames();
				// A null or empty list leaves schemaTypes null and skips extraction.
				if (rootQNames == null || rootQNames.isEmpty()) {
					MessageDialog.openWarning(activeShell, warningTitle.toString(), getMissingMessage());
				} else {
					SchemaTypesOperation schemaTypesExtractor = new SchemaTypesOperation(analyzer);
					new ProgressMonitorDialog(activeShell).run(true, true, schemaTypesExtractor);
					schemaTypes = schemaTypesExtractor.getSchemaTypes();					
				}
			} catch (ComponentNotReadyException cnre) {
				MessageDialog.openError(activeShell, operationErrorTitle.toString(), 
						operationErrorMessage.toString() + " " + cnre.getMessage());
				// After the error dialog, the exception is rethrown, so setRootQNames below is not
				// reached.
				throw new RuntimeException(cnre);
			} catch (WSDLAnalyzeException wae) {
				MessageDialog.openError(activeShell, errorTitle.toString(), wae.getMessage());
			} catch (InvocationTargetException e) {
				MessageDialog.openWarning(activeShell, errorTitle.toString(), e.getMessage());
			} catch (InterruptedException e) {
				MessageDialog.openWarning(activeShell, errorTitle.toString(), e.getMessage());
			}
		}
		// Runs on every other path, passing null root names when analysis or lookup failed.
		treeReader.setRootQNames(rootQNames);
		return schemaTypes;
	}

	/**
	 * Get text for dialog/editor/wizard title.
	 */
	protected abstract String getTitle();
	/**
	 * Get message as notification that required WS part has not been found.
	 */
	protected abstract String getMissingMessage();
	/**
	 * Load qualified names of potential candidates for mapping model.
	 */
	protected abstract List loadQNames() throws ComponentNotReadyException, WSDLAnalyzeException;
	
}
