package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.model.GraphMetadata;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drop adapter for metadata table. Allows dropping elements of the graph metadata table and reordering.
 *
 */
class GraphDropAdapter extends ViewerDropAdapter {

	final StateEditor outer;

	/**
	 * This adapter is registered on the metadata table displaying state metadata. 
	 * Graph metadata can be then dragged & dropped into state metadata table.
	 */
	protected GraphDropAdapter(final StateEditor outer, final Viewer viewer) {
		super(viewer);
		this.outer = outer;
	}

	@Override
	public boolean performDrop(Object data) {
		// The dropped data is cast to a structured selection. Only the type of the first element
		// decides how the whole list is handled.
		List items = ((IStructuredSelection)data).toList();

		if (items.size() == 0) { // nothing dragged
			return false;
		}

		// get dragged element
		Object dragged = items.get(0);
		// get drop position or NULL
		MetadataEntry position = (MetadataEntry) getCurrentTarget();

		if (getCurrentLocation() == LOCATION_ON) { // dropped onto an element
			// Dropping onto an element needs a target and exactly one item. determineLocation
			// already turns other ON drops into AFTER.
			if (position == null || items.size() != 1) {
				return false;
			}

			boolean success = false;

			if (dragged instanceof GraphMetadata) {
				success = outer.assignMetadata((GraphMetadata)dragged, position);
				outer.updateToolItems();
			} else if (dragged instanceof MetadataEntry) {
				success = outer.assignMetadata(((MetadataEntry)dragged).getGraphMetadata(), position);
				outer.updateToolItems();
			}

			return success;
		}

		// dropped between elements or NULL

		// the entry before which the items are inserted, or NULL to append them
		MetadataEntry lastEntry = null;

		if (getCurrentLocation() == LOCATION_AFTER) { // dropped below an element
			// A drop after the last state, or with no target, appends, so lastEntry stays null.
			// Otherwise the items go before the following entry. With 3 states, a drop after
			// position 1 inserts before the entry at index 2.
			lastEntry = (position == null || position.position == outer.stateModel.getStates().size() - 1) ?
				null :
				outer.stateModel.getStates().get(position.position+1);
		} else { // LOCATION_BEFORE, LOCATION_NONE
			lastEntry = position;
		}


		if (dragged instanceof GraphMetadata) {
			return outer.insertMetadata(items, lastEntry);
		} else if (dragged instanceof MetadataEntry) {
			return outer.moveStates(items, lastEntry);
		} else {
			return false;
		}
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

		IStructuredSelection selection = (IStructuredSelection)LocalSelectionTransfer.getTransfer().getSelection();
		Object first = (selection == null ? null : selection.getFirstElement());

		// ON is kept only for a single GraphMetadata. Multiple items or any other element type
		// become AFTER.
		if (location == LOCATION_ON && (first == null || !(first instanceof GraphMetadata) || selection.size() > 1)) {
			// only a single graph metadata can be dropped onto an element
			location = LOCATION_AFTER;
		} else if (location == LOCATION_NONE && super.determineTarget(event) == null) {
			// no target: treat as dropped after the last element
			location = LOCATION_AFTER;
		}

		return location;
	}

	@Override
	protected Object determineTarget(DropTargetEvent event) {
		// default implementation calculates element nearest to the calculated drop position
		Object target = super.determineTarget(event);

		// This uses the base location, not the overridden one, so the raw NONE result decides the
		// fallback.
		int location = super.determineLocation(event);

		// On empty space the target is the last state, or null when there are no states.
		if (location == LOCATION_NONE && target == null) {
			List states = outer.stateModel.getStates();
			target = (states.isEmpty() ?
				null :
				(MetadataEntry)states.get(states.size()-1));
		}

		return target;
	}

}
