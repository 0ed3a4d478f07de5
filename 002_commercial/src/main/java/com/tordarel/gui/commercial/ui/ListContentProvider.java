/*
 * Ignores the viewer input and returns the current contents of the static PrefixEditor.encodings
 * collection as the list's elements; inputChanged and dispose do nothing.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ListContentProvider implements IStructuredContentProvider {

	final PrefixEditor owner;

	ListContentProvider(PrefixEditor owner) {
		this.owner = owner;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public Object[] getElements(Object inputElement) {
		return PrefixEditor.encodings.toArray();
	}
}
