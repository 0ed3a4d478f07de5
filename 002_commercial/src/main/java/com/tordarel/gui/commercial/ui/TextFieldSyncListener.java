/*
 * Copies the owner's text field content into owner.text on every modification, keeping the two in
 * step.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextFieldSyncListener implements ModifyListener {

	final ExpressionEditor owner;

	TextFieldSyncListener(ExpressionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		owner.text = owner.textField.getText();
	}

}
