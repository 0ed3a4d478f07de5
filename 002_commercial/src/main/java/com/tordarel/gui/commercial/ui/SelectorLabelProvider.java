/*
 * Labels the states in the owning StateEditor's selector. The model's three marker entries get
 * fixed texts, and any other entry is described by StateMachineModel.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class SelectorLabelProvider extends ColumnLabelProvider {

	final StateEditor owner;

	SelectorLabelProvider(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		final MetadataEntry fh = ((MetadataEntry) element);
		// These are identity checks against the model's own marker objects, so an equal but
		// separate entry falls through to describeState.
		if (fh == owner.stateModel.allState)
			return "Let selector decide";
		else if (fh == owner.stateModel.stopState)
			return "None";
		else if (fh == owner.stateModel.customState)
			return "Unknown - see source";
		return StateMachineModel.describeState(fh);
	}

}
