package com.tordarel.gui.commercial.jface.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.aldetec.util.string.StringUtils;

/**
 * Listener for the [OK] button state. It enables/disables the button depending on the emptiness
 * of the selected operation.
 */
class ButtonStateListener implements ISelectionChangedListener {
	final WSOperationNameDialog dialog;
	
	ButtonStateListener(WSOperationNameDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// OK is disabled while the picker value is null or empty. The event itself is ignored and
		// the picker is read directly.
		dialog.getButton(IDialogConstants.OK_ID).setEnabled(!StringUtils.isEmpty(dialog.operationPicker.getSelectedOperationName()));
	}

}
