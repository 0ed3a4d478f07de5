/*
 * Removes the entry at index, falls back to allState or stopState if that entry was the initial or
 * final state, then decrements every later entry's position.
 */
package com.tordarel.gui.commercial.jface.viewers;

class RemoveItemCommand extends AbstractIndexRemapper {

	final int index;	
	
	RemoveItemCommand(StateMachineModel owner, int index) {
		super(owner);
		this.index = index;
		remap();
	}

	@Override
	protected void renumberStates() {
		owner.states.remove(index);
		if (owner.initialState.position == index) {
			owner.initialState = owner.allState;
		}
		if (owner.finalState.position == index) {
			owner.finalState = owner.stopState;
		}
		
		for (int i = index; i < owner.states.size(); i++) {
			((MetadataEntry)owner.states.get(i)).position--;
		}
	}
}
