/*
 * Returns the viewer's input unchanged as its element list, so the input must be an Object array
 * or the cast throws.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ElementsContentProvider implements IStructuredContentProvider {

	public void dispose() { }

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }

	public Object[] getElements(Object inputElement) {
		return (Object[]) inputElement;
	}

}
