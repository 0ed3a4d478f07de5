/*
 * Shows a WSOperationNameViewer for the given WSDL analyzer and current operation name in a
 * resizable dialog, and returns the name selected there. The viewer is built in createDialogArea,
 * where two listener objects that receive this dialog are attached to it. getOperationName reads
 * the viewer, so it works only after the dialog area exists.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.commercial.wsdl.viewer.WSOperationNameViewer;
import com.tordarel.gui.editors.GraphEditor;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * WSOperationNameDialog is used to open {@link WSOperationNameViewer} in a dialog
 */
public class WSOperationNameDialog extends TrayDialog {

	/**
	 * Shared by all instances and created once when the class loads; configureShell uses its text
	 * as the window title.
	 */
	private static final TextResource titleResource = GraphEditor.getResources().createText("WSOperationNameEditorDialog.Title", "Choose WS operation...");
		
	private WSDLAnalyzer analyzer;
	private WSOperationName operationName;

	WSOperationNameViewer operationPicker;
	
	public WSOperationNameDialog(Shell parentShell, WSDLAnalyzer analyzer, WSOperationName operationName) {
		super(parentShell);
		
		// Adds resizing and maximizing to the inherited style; this must be done here, before the
		// shell is created.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		
		this.analyzer = analyzer;
		this.operationName = operationName;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(titleResource.toString());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite main = (Composite) super.createDialogArea(parent);
		operationPicker = new WSOperationNameViewer(main, SWT.NONE, analyzer, operationName);
		operationPicker.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
		
		// add listener
		operationPicker.addSelectionListener(new OkSelectionListener(this));
		
		// add button enabler listener
		operationPicker.addSelectionChangedListener(new ButtonStateListener(this));
		
        applyDialogFont(main);
		
		return main;
	}

	/**
	 * Redeclaring these protected Dialog methods in this class makes them callable from other
	 * classes of this package, which the inherited declarations from another package would not
	 * allow.
	 */
	@Override
	protected void okPressed() {
		super.okPressed();
	}

	@Override
	protected Button getButton(int id) {
		return super.getButton(id);
	}

	public String getOperationName() {
		return operationPicker.getSelectedOperationName();
	}
}
