/*
 * A Sequence described by a new SequenceDescriptor, with its id set when constructed.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.SequenceDescriptor;

/**
 * A sequence defined in a graph.
 */
public class GraphSequence extends Sequence {

	/**
	 * @param id the id of the sequence
	 */
	public GraphSequence(String id) {
		super(new SequenceDescriptor());
		setId(id);
	}
}
