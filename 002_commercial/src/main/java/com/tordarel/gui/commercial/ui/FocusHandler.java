/*
 * Calls clearSelectorClass on the owner panel when its control gains focus, and applySelectorClass
 * when focus leaves.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class FocusHandler implements FocusListener {

	final PrefixSelectorPanel owner;

	FocusHandler(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.clearSelectorClass();
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.applySelectorClass();
	}
}
