package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.model.FieldMetadata;

class FieldSlot {
	/**
	 * The field index within its record and the position of the state whose record it is.
	 */
	public FieldSlot(TransitionEditor e, FieldMetadata meta, int fieldIndex, int statePosition) {
		owner = e;
		metadata = meta;
		index = fieldIndex;
		this.statePosition = statePosition;
	}

	public FieldMetadata metadata;
	public int index;
	public int statePosition;

	final TransitionEditor owner;

}
