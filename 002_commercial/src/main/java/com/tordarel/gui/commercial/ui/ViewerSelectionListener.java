/*
 * Calls decodeSelection on the owning PrefixEditor every time the viewer's selection changes.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ViewerSelectionListener implements ISelectionChangedListener {

	final PrefixEditor owner;

	ViewerSelectionListener(PrefixEditor owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.decodeSelection();
	}
}
