/*
 * Supplies a JFace structured viewer with its rows by treating the viewer input as a
 * StateMachineModel and returning its states as an array.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ElementContentProvider3 implements IStructuredContentProvider {
	
	public Object[] getElements(Object inputElementArg) {
		// Any input that is not a StateMachineModel fails here with a ClassCastException.
		StateMachineModel model = (StateMachineModel) inputElementArg;
		return model.getStates().toArray();
	}

	public void dispose() {
		
	}

	public void inputChanged(Viewer viewerArg, Object oldInputArg,
			Object newInputArg) {
		
	}
}
