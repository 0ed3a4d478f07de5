package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Applies the final state when the focus is gained.
 */
class FocusRefreshListener extends FocusAdapter {

	final StateEditor owner;

	FocusRefreshListener(StateEditor owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void focusGained(FocusEvent event) {
		// Also applied on focus gain, so the final state is applied even when the selection does
		// not change.
		owner.applyFinalState();
	}

}
