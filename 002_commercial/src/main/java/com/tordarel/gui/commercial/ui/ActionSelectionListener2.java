/*
 * Forwards every selection event from its widget to the owning panel's chooseSelectorUrl, ignoring
 * the event's details.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionListener2 extends SelectionAdapter {

	final PrefixSelectorPanel owner;

	ActionSelectionListener2(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.chooseSelectorUrl();
	}
}
