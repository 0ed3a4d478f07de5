package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.RuleTransferTypes;
import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drop adapter for reordering the prefix mappings.
 *
 */
class ColumnDropAdapter extends ViewerDropAdapter {

	public ColumnDropAdapter(PrefixSelectorPanel outer, Viewer viewer) {
		super(viewer);
		owner = outer;
	}
	
	final PrefixSelectorPanel owner;

	public boolean performDrop(Object data) {
		Object target = getCurrentTarget();
		int location = getCurrentLocation();

		// Anything other than a PropertyEntry array, null included, is refused.
		if (!(data instanceof PropertyEntry[])) { // not property entries
			return false;
		}
		
		// get source elements
		List items = Arrays.asList((PropertyEntry[])data);
		// get current mappings
		List mappings = owner.model.getMappings();

		// With no mappings there is nothing to reorder, and the empty check keeps size() - 1 from
		// going negative.
		if (mappings == null || mappings.isEmpty()) {
			return false;
		}
		
		if (target == null) {
			// no target - treat it as dropped after the last item
			target = mappings.get(mappings.size() - 1);
			location = LOCATION_AFTER;
		}

		if (target == null || location == LOCATION_NONE) {
			return false;
		}

		// determine entry index where to move the entries
		if (location == LOCATION_ON) {
			// dropping on top of an existing entry - treat it as if dropped before it
			location = LOCATION_BEFORE;
		}

		// Example: with mappings A B C D, moving B and C after A gives index 1. The loop then
		// skips B and C to reach 3, so they are inserted before D.
		int index = mappings.indexOf(target);

		// AFTER is turned into "before the next element", so from here on one insertion rule
		// applies.
		if (location == LOCATION_AFTER) {
			// dropping after an element - insert before the following element
			++index;
			location = LOCATION_BEFORE;
		}

		// skip movable entries and stop before first immovable		
		while (index < mappings.size() && items.indexOf(mappings.get(index)) >= 0 ) {
			++index;
		}
		
		PropertyEntry targetEntry = null;
		// Running past the end leaves targetEntry null, and insertMappings gets null as the target
		// entry.
		if (index < mappings.size()) {
			targetEntry = (PropertyEntry)mappings.get(index);
		}
		owner.model.insertMappings(items, targetEntry);

		// refresh view to reset colors
		getViewer().refresh();
		
		return true;
	}

	/**
	 * Only the rule transfer type is accepted, not the local selection transfer.
	 */
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return RuleTransferTypes.getInstance().isSupportedType(transferType);
	}

}
