package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Dynamic tree viewer for automaton state transitions.
 *
 */
class TransitionTreeViewer extends TreeViewer {

	final TransitionEditor owner;

	TransitionTreeViewer(TransitionEditor owner, Composite parent, int style) {
		super(parent, style);
		this.owner = owner;
	}

	/*
	 * Notifies the owner about the edited state before the element is updated.
	 */
	@Override
	public void update(Object element, String[] properties) {
		// The owner's current state index is marked changed on every element update, before the
		// viewer refreshes.
		owner.listener.onChanged(owner.stateIndex);

		super.update(element, properties);
	}

}
