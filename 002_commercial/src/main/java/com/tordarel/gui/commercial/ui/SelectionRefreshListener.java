/*
 * Whenever the watched selection changes, the owning state editor reapplies its final state; the
 * event's contents are not examined.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Applies the final state when the selection changes.
 */
class SelectionRefreshListener implements ISelectionChangedListener {

	final StateEditor owner;

	SelectionRefreshListener(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.applyFinalState();
	}

}
