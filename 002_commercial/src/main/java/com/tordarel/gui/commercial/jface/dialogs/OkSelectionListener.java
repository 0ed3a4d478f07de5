package com.tordarel.gui.commercial.jface.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that connects the provided dialog with the [OK] button.
 */
class OkSelectionListener extends SelectionAdapter {
	final WSOperationNameDialog dialog;
	
	/**
	 * The dialog is kept so that selecting the button runs the same okPressed path as the dialog's
	 * own OK handling.
	 */
	OkSelectionListener(WSOperationNameDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.okPressed();
	}

}
