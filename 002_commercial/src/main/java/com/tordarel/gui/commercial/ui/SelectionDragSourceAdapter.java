/*
 * Starts drags from the owner's metadata viewer. It cancels a drag with an empty selection and
 * publishes the selection in dragStart instead of dragSetData.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

class SelectionDragSourceAdapter extends DragSourceAdapter {

	final StateEditor owner;

	SelectionDragSourceAdapter(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		if (((IStructuredSelection) owner.metadataViewer.getSelection()).isEmpty()) {
			event.doit = false;
		}
		// This runs even after a cancel, leaving the empty selection in the transfer.
		LocalSelectionTransfer.getTransfer().setSelection(owner.metadataViewer.getSelection());
	}

}
