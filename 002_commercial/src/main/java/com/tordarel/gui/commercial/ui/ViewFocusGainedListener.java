package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Applies the initial state when the focus is gained.
 */
class ViewFocusGainedListener extends FocusAdapter {

	final StateEditor owner;

	ViewFocusGainedListener(StateEditor owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void focusGained(FocusEvent event) {
		// Also applied on focus gain, so the initial state is applied even when the selection does
		// not change.
		owner.applyInitialState();
	}

}
