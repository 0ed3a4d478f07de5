/*
 * Whenever the watched selection changes, the owning state editor reapplies its initial state; the
 * event object itself is not examined.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Applies the initial state when the selection changes.
 */
class ViewSelectionListener implements ISelectionChangedListener {

	final StateEditor owner;

	ViewSelectionListener(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.applyInitialState();
	}

}
