/*
 * Abstract base of sequence elements; it adds nothing to ElementBase and only hands its descriptor
 * on.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.DescriptorBase;

/**
 * A sequence of numbers the components of a graph draw from.
 */
public abstract class Sequence extends ElementBase {

	/**
	 * @param descriptor the properties of the sequence
	 */
	protected Sequence(DescriptorBase descriptor) {
		super(descriptor);
	}
}
