/*
 * Handles a double-click in a viewer by taking the first selected element as a metadata entry and
 * passing its position to selectState on the owner's listener.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Sets the view mode of the diagram view from the double-clicked entry.
 */
class ElementDoubleClickListener implements IDoubleClickListener {

	final StateEditor owner;

	ElementDoubleClickListener(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		// Only the first selected element is used, and the casts expect a structured selection
		// holding MetadataEntry objects.
		MetadataEntry entry = (MetadataEntry) ((IStructuredSelection) event.getSelection()).getFirstElement();
		owner.listener.selectState(entry.position);
	}

}
