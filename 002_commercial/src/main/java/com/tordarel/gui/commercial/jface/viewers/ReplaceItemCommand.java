/*
 * Moves item to just before 'before', or to the end when before is null. A null placeholder marks
 * the target slot, so removing item cannot shift it. All positions are then renumbered from zero.
 */
package com.tordarel.gui.commercial.jface.viewers;

class ReplaceItemCommand extends AbstractIndexRemapper {

	final MetadataEntry before;
	final MetadataEntry item;
	
	ReplaceItemCommand(StateMachineModel owner, MetadataEntry before, MetadataEntry item) {
		super(owner);
		this.before = before;
		this.item = item;
		remap();
	}

	@Override
	protected void renumberStates() {
		// place item before 'before' in the main list 
		int i = (before == null) ? owner.states.size() : before.position;

		owner.states.add(i, null);
		owner.states.remove(item);
		
		owner.states.set(owner.states.indexOf(null), item);
		
		for (int k = 0; k < owner.states.size(); k++) {
			((MetadataEntry)owner.states.get(k)).position = k;
		}
	}
}
