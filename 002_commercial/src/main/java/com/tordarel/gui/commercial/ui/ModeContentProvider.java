/*
 * Gives the table its rows as the owner's indexes array.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ModeContentProvider implements IStructuredContentProvider {
	final StateEntryActionsDialog owner;

	ModeContentProvider(StateEntryActionsDialog parent) {
		owner = parent;
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}

	/**
	 * Returns that array as it is at each call, whatever the input.
	 */
	public Object[] getElements(Object parent) {
		return owner.indexes;
	}
}
