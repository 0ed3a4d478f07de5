package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.model.FieldMetadata;

class FieldSlot {
	/**
	 * Values are stored as given: repeatCount in index and typeIndex in count.
	 */
	public FieldSlot(TransitionEditor e, FieldMetadata meta, int repeatCount, int typeIndex) {
		owner = e;
		metadata = meta;
		index = repeatCount;
		count = typeIndex;
	}

	public FieldMetadata metadata;
	public int index;
	public int count;

	final TransitionEditor owner;

}
