/*
 * Calls updateButtons on the owning TransitionEditor on every selection change in the viewer it is
 * attached to.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class TreeSelectionListener implements ISelectionChangedListener {

	final TransitionEditor owner;

	TreeSelectionListener(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.updateButtons();
	}

}
