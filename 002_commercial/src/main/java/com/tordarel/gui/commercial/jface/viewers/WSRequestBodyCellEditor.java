/*
 * Edits a web-service client's request body text through ComponentMetadataDialog. On first open it
 * analyzes the WSDL from the connection configuration in a progress dialog. The analyzer is cached
 * on the editor so later opens reuse it; a failed analysis only shows a warning. With an analyzer,
 * it parses the operationName captured at construction, looks up that operation's request element
 * and loads the schema types, in that order. A bad operation name throws, while a failed lookup or
 * type load returns null. Otherwise the dialog opens even without analysis data, and OK returns
 * the edited text.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.commercial.jface.dialogs.ComponentMetadataDialog;
import com.tordarel.gui.commercial.jface.wsdlgen.SchemaTypesOperation;
import com.tordarel.gui.commercial.jface.wsdlgen.WSDLAnalysisOperation;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.viewers.EditableDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ErrorDialogs;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.exception.ComponentNotReadyException;

public class WSRequestBodyCellEditor extends EditableDialogCellEditor {
	
	/**
	 * Text resources are looked up by key with an English default; the last three reuse keys under
	 * the WSResponseMappingCellEditor prefix.
	 */
	private static final TextResource EDITOR_TITLE = GraphEditor.getResources().createText("WSRequestBodyCellEditor.EditorTitle", "Edit request body structure");
	private static final TextResource WSDL_ERROR_TITLE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.WSDLErrorMessageTitle", "WSDL Analysis Exception");
	private static final TextResource OPERATION_ERROR_TITLE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.OperationNameErrorMessageTitle", "OperationName attribute error");
	private static final TextResource OPERATION_ERROR_MESSAGE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.OperationNameErrorMessage", "OperationName attribute is invalid.");

	private ETLComponent component;
	private ConnectionConfiguration connectionConfiguration;
	
	/**
	 * Stays null until an analysis succeeds; a failed analysis leaves it null, so the next open
	 * tries again.
	 */
	private WSDLAnalyzer wsdlAnalyzer;
	private java.lang.String operationName;
	
	private IPropertySource propertySource;

	public WSRequestBodyCellEditor(Composite parent, 
								ETLComponent component, 
								ConnectionConfiguration connectionConfiguration, 
								IPropertySource propertySource) {
		super(parent, ExString.class);
		this.component = component;
		this.connectionConfiguration = connectionConfiguration;
		// Read once when the editor is built; nothing shown here refreshes it if the property
		// changes later.
		this.operationName = ((ExString) propertySource.getPropertyValue("operationName")).getValue();
		this.propertySource = propertySource;
	}

	@Override
	protected java.lang.Object openDialogBox(Control cellEditorWindow) {
		
		if (this.wsdlAnalyzer == null) {
			try {
				WSDLAnalysisOperation operation = new WSDLAnalysisOperation(connectionConfiguration);
				ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(cellEditorWindow.getShell());
				// Both flags are true, which in JFace means the operation is forked off the UI
				// thread and the progress dialog offers cancellation.
				progressDialog.run(true, true, operation);
				this.wsdlAnalyzer = operation.getAnalyzer();
			} catch (InvocationTargetException e) {
				// The wrapped cause's message is shown, and the method continues with no analyzer.
				MessageDialog.openWarning(cellEditorWindow.getShell(), WSDL_ERROR_TITLE.toString(), e.getTargetException().getMessage());
			} catch (InterruptedException e) {
				MessageDialog.openWarning(cellEditorWindow.getShell(), WSDL_ERROR_TITLE.toString(), e.getMessage());
			} 
		}
		// Both stay null when there is no analyzer, and the dialog then opens without schema types
		// or a request element.
		List xmlTypes = null;
		QName operationRequest = null;
		if (wsdlAnalyzer!= null) {
			WSOperationName wsOpName = null;
			try {
				wsOpName = WSOperationName.fromString(operationName);
			} catch (ComponentNotReadyException e) {
				MessageDialog.openError(cellEditorWindow.getShell(), OPERATION_ERROR_TITLE.toString(), OPERATION_ERROR_MESSAGE.toString() + " " +  e.getMessage());
				// After the error dialog, the parse failure is rethrown unchecked, so this method
				// returns no value in that case.
				throw new RuntimeException(e);
			}

			try {
				operationRequest = wsdlAnalyzer.getOperationRequestQName(wsOpName);
			} catch (WSDLAnalyzeException e) {
				MessageDialog.openError(cellEditorWindow.getShell(), WSDL_ERROR_TITLE.toString(), e.getMessage());
				// Returns null instead of the current value, and the dialog is not opened.
				return null;
			}
			
			SchemaTypesOperation operation = new SchemaTypesOperation(wsdlAnalyzer);
			try {
				// Schema types load in a second forked, cancelable progress run, this time
				// parented to the editor control's shell.
				new ProgressMonitorDialog(this.getControl().getShell()).run(true, true, operation);
			} catch (InvocationTargetException e1) {
				// A failed load is written to the plugin log before the error dialog; both failure
				// paths return null.
				GuiPlugin.log(new Status(IStatus.ERROR, GuiPlugin.getID(), "WS Request dialog - failed to retrieve XML schema", e1));
				ErrorDialogs.showError(cellEditorWindow.getShell(), WSDL_ERROR_TITLE.toString(), WSDL_ERROR_TITLE.toString(), e1);
				return null;
			} catch (InterruptedException e2) {
				MessageDialog.openError(cellEditorWindow.getShell(), WSDL_ERROR_TITLE.toString(), e2.getMessage());
				return null;
			}
			// Read only after the progress run has finished without an exception.
			xmlTypes = operation.getSchemaTypes();
		} 

		
		// A null cell value is edited as empty text.
		java.lang.String valueToEdit = getValue() == null ? "" : ((ExString) getValue()).toString();

		// This is also true when analysis failed, since operationRequest was never set; the
		// warning appears, but the dialog still opens.
		if (operationRequest == null) {
			MessageDialog.openWarning(cellEditorWindow.getShell(),
					"Automatic generation",
					"No elements specifying the request body structure found - automatic generation will be disabled." );
		}

		ComponentMetadataDialog dialog = new ComponentMetadataDialog(getControl().getShell(),
				component, EDITOR_TITLE.toString(), valueToEdit,
				xmlTypes, operationRequest, propertySource);
		
		dialog.create();
		ShellUtils.center(dialog.getShell(), 0.6, 0.5);
		// On OK the dialog's result text becomes the new value; on cancel the current value is
		// returned unchanged.
		if (dialog.open() == Window.OK) {
			return new ExString(dialog.getResultText());
		}
		return getValue();
	}


}
