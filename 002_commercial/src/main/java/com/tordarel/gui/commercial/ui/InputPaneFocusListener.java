package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Reverts the selection to the current value recorded into the model.
 */
class InputPaneFocusListener extends FocusAdapter {

	final StateEditor owner;

	InputPaneFocusListener(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent focusEvent) {
		// On focus loss any uncommitted pick is dropped, and the combo shows the model's initial
		// state again.
		owner.initialStateCombo.setSelection(new StructuredSelection(owner.stateModel.getInitialState()));
	}

}
