package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Updates the owner's buttons when the text is modified.
 */
class TextModifyListener implements ModifyListener {
	@Override
	public void modifyText(ModifyEvent me) {
		// Every text change, down to a single keystroke, re-evaluates the owner's button states.
		owner.updateButtons();
	}

	TextModifyListener(SourceEditor owner) {
		this.owner = owner;
	}

	final SourceEditor owner;
}
