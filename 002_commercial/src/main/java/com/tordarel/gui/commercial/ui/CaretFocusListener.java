/*
 * When focus leaves, applies the owner's prefix and then moves the binaryText caret to an even
 * offset; gaining focus does nothing.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class CaretFocusListener implements FocusListener {

	final PrefixEditor owner;

	CaretFocusListener(PrefixEditor owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {

	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.applyPrefix();

		int pos = owner.binaryText.getCaretOffset();
		// An odd offset loses one, so 7 becomes 6, while 6 stays 6.
		int extra = pos % 2;

		owner.binaryText.setCaretOffset(pos - extra);
	}
}
