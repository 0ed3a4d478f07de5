/*
 * Labels next-state targets in the owner's transition editor. Three special state ids get fixed
 * texts, other indices are described by the state model, and an error icon marks any index that is
 * neither a real state nor a special id.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class RuleTargetLabelProvider extends ColumnLabelProvider {

	final TransitionEditor owner;

	RuleTargetLabelProvider(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		NamedIndex ss = (NamedIndex) element;
		// Special ids are checked before the model lookup, so they never reach describeStateAt.
		if (ss.index == StateMachineModel.ALL_STATE_ID)
			return "Let selector decide";
		if (ss.index == StateMachineModel.STOP_STATE_ID)
			return "Flush and finish";
		if (ss.index == StateMachineModel.NO_STATE_ID)
			return "Fail";
		return owner.stateModel.describeStateAt(ss.index);
	}

	@Override
	public Image getImage(Object element) {
		NamedIndex ss = (NamedIndex) element;
		// Valid indices run from 0 to size-1. With three states, index 3 gets the error icon
		// unless it equals a special id.
		if (ss.index >= 0 && ss.index < owner.stateModel.getStates().size())
			return null;
		else if (ss.index == StateMachineModel.ALL_STATE_ID || ss.index == StateMachineModel.STOP_STATE_ID || ss.index == StateMachineModel.NO_STATE_ID)
			return null;
		else
			return IconRegistry.getImage("icons/error.gif");
	}

}
