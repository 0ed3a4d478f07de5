/*
 * Inserts a state entry for the given metadata at index and bumps the position of each later entry
 * by one, so positions keep matching list indexes.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.model.GraphMetadata;

class InsertItemCommand extends AbstractIndexRemapper {

	final GraphMetadata metadata;
	final int index;
	
	InsertItemCommand(StateMachineModel owner, int index, GraphMetadata metadata) {
		super(owner);
		this.index = index;
		this.metadata = metadata;
		remap();
	}

	@Override
	protected void renumberStates() {
		owner.states.add(index, new MetadataEntry(owner, index, metadata, ""));

		for (int i = index + 1; i < owner.states.size(); i++) {
			((MetadataEntry)owner.states.get(i)).position++;
		}
	}
}
