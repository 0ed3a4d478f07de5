/*
 * Selection listener that asks the owning PrefixSelectorPanel to recompute its action states each
 * time the selection of the viewer it is registered on changes.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionRefreshListener2 implements ISelectionChangedListener {

	final PrefixSelectorPanel owner;
	
	SelectionRefreshListener2(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.updateActionStates();
	}

}
