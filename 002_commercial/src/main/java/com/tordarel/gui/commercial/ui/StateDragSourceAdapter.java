/*
 * Drag source for the state table. A drag starts only when at least one state is selected, and the
 * current selection is handed to LocalSelectionTransfer so that drop targets in the same
 * application can read it.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drags the selected states: onto the state table to reorder them, onto a combo to make one the
 * initial or final state.
 */
class StateDragSourceAdapter extends DragSourceAdapter {

	final StateEditor owner;

	StateDragSourceAdapter(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		// An empty selection cancels the drag, but the transfer's selection is still set from the
		// viewer in either case.
		if (((IStructuredSelection) owner.stateViewer.getSelection()).isEmpty()) {
			event.doit = false;
		}
		LocalSelectionTransfer.getTransfer().setSelection(owner.stateViewer.getSelection());
	}

}
