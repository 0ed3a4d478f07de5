/*
 * Mirrors one spinner's value into the owning EditCostsDialog's costs map, keyed by the edit
 * operation this listener was built for.
 */
package com.tordarel.gui.commercial.aspell;

import com.welvatec.tordarel.lookup.aspell.EditOperation;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

final class EditCostSpinnerListener implements ModifyListener {
	private final com.welvatec.tordarel.lookup.aspell.EditOperation editOperation;

	public EditCostSpinnerListener(EditCostsDialog owner, EditOperation editOperation) {
		this.owner = owner;
		this.editOperation = editOperation;
	}

	final EditCostsDialog owner;

	@Override
	public void modifyText(ModifyEvent event) {
		Spinner spinner = (Spinner) event.widget;
		// only costs differing from the default are kept
		if (spinner.getSelection() != editOperation.getDefaultCost()) {
			// Example: with a default cost of 1, moving the spinner to 3 stores 3, and moving it
			// back to 1 removes the entry, so the map holds only overrides.
			owner.costs.put(editOperation, spinner.getSelection());
		} else {
			owner.costs.remove(editOperation);
		}
	}
}
