/*
 * Supplies a viewer's rows from a state machine model. The viewer input must be that model, and
 * each call copies its mapping list into an array.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides event groups for state description
 */
class ElementContentProvider2 implements IStructuredContentProvider {
	@Override
	public Object[] getElements(Object inputElement) {
		// A fresh array is built from the current mappings on every refresh, so the rows follow
		// changes in the model.
		return ((StateMachineModel) inputElement).getMappings().toArray();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
