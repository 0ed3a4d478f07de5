/*
 * Adds a state entry for the given metadata at the end of the owner's list, with its position set
 * to the old list size.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.model.GraphMetadata;

class AddItemCommand extends AbstractIndexRemapper {

	final GraphMetadata metadata;

	AddItemCommand(StateMachineModel owner, GraphMetadata metadata) {
		super(owner);
		this.metadata = metadata;
		remap();
	}

	@Override
	protected void renumberStates() {
		// add to the end of the list
		owner.states.add(new MetadataEntry(owner, owner.states.size(), metadata, ""));
	}
	
}
