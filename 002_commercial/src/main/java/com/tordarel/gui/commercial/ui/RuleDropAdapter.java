/*
 * Accepts local-selection drops on a viewer of the owning StateEditor. A single dropped
 * MetadataEntry becomes the model's final state, and the final-state combo is then synced to the
 * model.
 */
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

class RuleDropAdapter extends ViewerDropAdapter {

	final StateEditor owner;

	protected RuleDropAdapter(StateEditor owner, Viewer viewer) {
		super(viewer);
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean performDrop(Object data) {
		List list = ((IStructuredSelection) data).toList();
		// An empty or multi-item selection is rejected, and nothing changes.
		if (list.size() != 1)
			return false;
		MetadataEntry e = ((MetadataEntry) list.get(0));
		// The entry's position tells the model which state to make final.
		owner.stateModel.selectFinalState(e.position);
		// The combo shows whatever final state the model now reports, not the dropped entry
		// directly.
		owner.finalStateCombo.setSelection(new StructuredSelection(owner.stateModel.getFinalState()));
		return true;
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		// Any local-selection transfer is accepted regardless of target or operation; the content
		// is only checked in performDrop.
		return LocalSelectionTransfer.getTransfer().isSupportedType(transferType);
	}

	@Override
	protected int determineLocation(DropTargetEvent event) {
		// The base class works out the location from the cursor over the target item.
		int loc = super.determineLocation(event);
		// A drop onto an item is treated as a drop before it.
		return loc == ViewerDropAdapter.LOCATION_ON ? ViewerDropAdapter.LOCATION_BEFORE : loc;
	}

}
