/*
 * Lets the user pick a web service operation from a WSDL and stores the choice as an ExString.
 * openDialogBox parses the current value into a WSOperationName, then loads a WSDLAnalyzer for the
 * connection configuration in a cancelable progress dialog the first time one is needed and keeps
 * it in a field for later openings. checkWsdl decides whether the selection dialog opens: a
 * missing analyzer, definition or service blocks it, while missing ports or operations only warn.
 * A confirmed selection becomes the new value; cancel or a blocked check keeps the current one,
 * and parse or load errors return null.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.commercial.jface.dialogs.WSOperationNameDialog;
import com.tordarel.gui.commercial.jface.wsdlgen.WSDLAnalysisOperation;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.viewers.EditableDialogCellEditor;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ErrorDialogs;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import javax.wsdl.Binding;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.aldetec.exception.ComponentNotReadyException;
import org.aldetec.util.string.StringUtils;

/**
 * A cell editor that allows to select a WS operation name from available operations.
 * Value of this cell editor is of type ExString.
 */
public class WSOperationNameCellEditor extends EditableDialogCellEditor {
	/**
	 * Passed to WSDLAnalysisOperation whenever the analyzer has to be loaded.
	 */
	private ConnectionConfiguration connectionConfiguration;
	/**
	 * Loaded again on each opening while it is null, then reused for every later opening of this
	 * editor.
	 */
	private WSDLAnalyzer wsdlAnalyzer;

	public WSOperationNameCellEditor(Composite parent, ConnectionConfiguration connectionConfiguration) {
		super(parent, ExString.class);
		this.connectionConfiguration = connectionConfiguration;
	}

	/**
	 * Checks if the loaded WSDL definition defines services, ports and operations.
	 * 
	 * @param shell Dialog's shell.
	 * @return <code>true</code> if the operation dialog can be opened
	 */
	protected boolean checkWsdl(Shell shell) {
		// check if WSDL analyzer is available
		if (wsdlAnalyzer == null) {
			// No message is shown here; openDialogBox then returns the current value.
			return false;
		}

		// check if the WSDL definition is defined
		if (wsdlAnalyzer.getWsdlDefinition() == null) {
			MessageDialog.openError(shell, CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_title,
					CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_no_wsdl_definition);
			return false;
		}

		// servicesNoPorts stays true unless some service has a port; portsNoOperation stays true
		// unless some port has a binding with at least one operation. Example: one service with
		// two ports, the second bound to three operations, clears both flags.
		boolean servicesNoPorts = false;
		boolean portsNoOperation = false;

		// check if WSDL file defines at least one service
		servicesNoPorts = true;
		if (wsdlAnalyzer.getWsdlDefinition().getServices() != null && wsdlAnalyzer.getWsdlDefinition().getServices().size() != 0) {
			portsNoOperation = true;
			for (Service service : (Collection<Service>) wsdlAnalyzer.getWsdlDefinition().getServices().values()) {
				if (service.getPorts() != null && service.getPorts().size() != 0) {
					servicesNoPorts = false;
					for (Port port : (Collection<Port>) service.getPorts().values()) {
						//check if at least one port has at least one operation defined
						Binding binding = port.getBinding();
						if (binding != null && binding.getBindingOperations() != null && binding.getBindingOperations().size() != 0) {
							portsNoOperation = false;
							// Leaves only this service's port loop; the remaining services are
							// still scanned, and nothing in the scan sets either flag back to
							// true.
							break;
						}
					}
				}
			}
		} else {
			MessageDialog.openError(shell, CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_title,
					CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_no_service_definition);
			return false;
		}

		// Missing ports or missing operations produce a warning but still return true, so the
		// selection dialog opens.
		if (servicesNoPorts) {
			MessageDialog.openWarning(shell, CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_title,
					CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_no_ports);
			return true;
		}
		if (portsNoOperation) {
			MessageDialog.openWarning(shell, CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_title,
					CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_no_operation);
			return true;
		}
		
		return true;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		ExString curValue = (ExString)getValue();
		
		//parse operation name
		WSOperationName operationName = null;
		// An empty value leaves operationName null, and null is what the dialog receives.
		if (!StringUtils.isEmpty(curValue.getValue())) {
			try {
				operationName = WSOperationName.fromString(curValue.getValue());
			} catch (ComponentNotReadyException e) {
				MessageDialog.openError(cellEditorWindow.getShell(), CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_title, CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_invalid_operation_name + " " + e.getMessage());
				return null;
			}
		}

		// create WSDL analyzer
		if (wsdlAnalyzer == null) {
			try {
				WSDLAnalysisOperation op = new WSDLAnalysisOperation(connectionConfiguration);
				// Runs the operation in a forked thread (first argument) with cancelling allowed
				// (second argument).
				new ProgressMonitorDialog(cellEditorWindow.getShell()).run(true, true, op);
				wsdlAnalyzer = op.getAnalyzer();
			} catch (InvocationTargetException e) {
				GuiPlugin.log(new Status(Status.ERROR, GuiPlugin.getID(), "Create WSDLAnalyzer operation failed", e));
				// The target exception carries the failure raised inside the analysis operation.
				ErrorDialogs.showError(cellEditorWindow.getShell(), CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_title, CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_invalid_operation_name, e.getTargetException());
				return null;
			} catch (InterruptedException e) {
				MessageDialog.openError(cellEditorWindow.getShell(), CommercialJFaceViewersMessages.WSOperationNameCellEditor_error_title, e.getMessage());
				return null;
			}
		}
		
		if (checkWsdl(cellEditorWindow.getShell())) {
			WSOperationNameDialog dlg = new WSOperationNameDialog(this.getControl().getShell(), wsdlAnalyzer, operationName);
			dlg.create();
			// The shell exists only after create(), so it is centered before open().
			ShellUtils.center(dlg.getShell(), 0.5, 0.4);
			
			// Any return code other than OK keeps the current value.
			if (dlg.open() != Window.OK) {
				return this.getValue();
			}
			return new ExString(dlg.getOperationName());
		}
		
		return this.getValue();
	}
}
