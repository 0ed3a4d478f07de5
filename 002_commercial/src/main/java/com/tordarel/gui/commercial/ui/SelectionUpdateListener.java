/*
 * On each viewer selection change, first updates the owner panel's action states and then
 * refreshes its rule details.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionUpdateListener implements ISelectionChangedListener {

	final PrefixSelectorPanel owner;

	SelectionUpdateListener(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.updateActionStates();
		owner.refreshRuleDetails();
	}
}
