/*
 * Supplies a structured viewer's elements as the transitions of one state, read from the owning
 * editor's state model at the editor's current state index.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides elements for tree of state transitions.
 * 
 *
 */
class ElementContentProvider implements IStructuredContentProvider {

	final TransitionEditor owner;

	ElementContentProvider(TransitionEditor owner) {
		this.owner = owner;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
	}

	/**
	 * The input argument is ignored, so the list follows owner.stateIndex whenever the viewer asks
	 * again.
	 */
	public Object[] getElements(Object arg0) {
		return owner.stateModel.getTransitionsOf(owner.stateIndex).toArray();
	}

}
