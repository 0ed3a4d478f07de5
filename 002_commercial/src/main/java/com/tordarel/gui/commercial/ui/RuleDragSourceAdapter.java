/*
 * Lets rows of the owner's transition viewer be dragged inside the application. The viewer's
 * current selection is put into LocalSelectionTransfer when the data is requested.
 */
package com.tordarel.gui.commercial.ui;


import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

class RuleDragSourceAdapter extends DragSourceAdapter {

	final TransitionEditor owner;

	RuleDragSourceAdapter(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType))
			LocalSelectionTransfer.getTransfer().setSelection(owner.transitionViewer.getSelection());
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		// The transitions of the state being edited; the last one is treated as the default rule.
		List allRules = owner.stateModel.getTransitionsOf(owner.stateIndex);
		// The last rule of the list cannot be dragged.
		IStructuredSelection selection = (IStructuredSelection) owner.transitionViewer.getSelection();
		// This assumes at least one rule; an empty list would throw IndexOutOfBoundsException.
		Object defaultRule = allRules.get(allRules.size() - 1);
		// The drag is cancelled when nothing is selected, or when the default rule is part of the
		// selection even alongside other rules.
		if (selection.isEmpty() || selection.toList().contains(defaultRule))
			event.doit = false;
	}

}
