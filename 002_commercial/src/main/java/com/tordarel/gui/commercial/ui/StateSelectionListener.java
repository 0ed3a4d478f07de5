/*
 * Refreshes the owning state editor's tool items every time the watched selection changes, without
 * looking at what the new selection holds.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Updates the tool items when the selection changes.
 */
class StateSelectionListener implements ISelectionChangedListener {

	final StateEditor owner;

	StateSelectionListener(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.updateToolItems();
	}

}
