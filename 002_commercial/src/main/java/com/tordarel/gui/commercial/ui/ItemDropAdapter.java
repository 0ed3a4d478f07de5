package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drop adapter that makes the dropped state the initial state.
 *
 */
class ItemDropAdapter extends ViewerDropAdapter {

	protected ItemDropAdapter(StateEditor owner, Viewer viewer) {
		super(viewer);
		this.owner = owner;
	}

	final StateEditor owner;

	@Override
	public boolean performDrop(Object data) {
		List items = ((IStructuredSelection)data).toList();

		// An empty or multiple selection is refused, because only one state can become the initial
		// state.
		if (items.size() != 1) { // only a single item can be dropped
			return false;
		}

		// get dragged element
		MetadataEntry item = (MetadataEntry)items.get(0);
		
		// The item must be a MetadataEntry, and its position picks the initial state. The combo is
		// then synced from the model, not from the dropped item.
		owner.stateModel.selectInitialState(item.position);
		owner.initialStateCombo.setSelection(new StructuredSelection(owner.stateModel.getInitialState()));
		
		return true;
	}

	/**
	 * Accepts any local selection transfer.
	 */
	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return LocalSelectionTransfer.getTransfer().isSupportedType(transferType);
	}

	@Override
	protected int determineLocation(DropTargetEvent event) {
		// default implementation calculates location from event position
		int location = super.determineLocation(event);

		// Drops onto a row are reported as BEFORE. performDrop does not read the location.
		if (location == LOCATION_ON) {
			location = LOCATION_BEFORE;
		}

		return location;
	}

}
