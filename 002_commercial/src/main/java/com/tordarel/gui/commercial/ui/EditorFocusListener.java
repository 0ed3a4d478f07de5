/*
 * Calls the owner panel's applySelectorUrl each time its control loses focus; gaining focus does
 * nothing.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class EditorFocusListener implements FocusListener {

	final PrefixSelectorPanel owner;

	EditorFocusListener(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {

	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.applySelectorUrl();
	}
}
