/*
 * Swaps the entry at index with the one before it and updates both position fields; index must be
 * at least 1 and inside the state list.
 */
package com.tordarel.gui.commercial.jface.viewers;

class MoveUpCommand extends AbstractIndexRemapper {

	final int index;
	
	MoveUpCommand(StateMachineModel owner, int index) {
		super(owner);
		this.index = index;
		remap();
	}

	@Override
	protected void renumberStates() {
		MetadataEntry item = (MetadataEntry)owner.states.get(index);
		MetadataEntry previous = (MetadataEntry)owner.states.get(index - 1);
		
		// swap the item with the previous one
		item.position = index - 1;
		previous.position = index;

		owner.states.set(index - 1, item);
		owner.states.set(index, previous);
	}
}
