/*
 * Content provider for the initial-state combo. It builds the rows from the owner's
 * stateModel.allState entry followed by the states of the input StateMachineModel. It keeps no
 * state between calls.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Supplies the rows of the initial-state combo: "let the selector decide" first, then the model's
 * states in their stored order.
 */
class InitialStateContentProvider implements IStructuredContentProvider {

	final StateEditor owner;

	InitialStateContentProvider(StateEditor owner) {
		this.owner = owner;
	}

	public Object[] getElements(Object input) {
		List rows = new ArrayList();
		// allState always comes first, so row 0 of the combo is never one of the model's states.
		rows.add(owner.stateModel.allState);
		rows.addAll(((StateMachineModel) input).getStates());
		return rows.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
