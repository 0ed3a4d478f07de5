/*
 * Offers a mapping property as a read-only choice between the texts "true" and "false", in the
 * combo its base class builds.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.MappingProperty;

/**
 * A row of a mapping node's property sheet chosen as true or false.
 */
public class BooleanPropertyDescriptor extends MappingPropertyDescriptor {

	public BooleanPropertyDescriptor(MappingProperty property, String label) {
		super(property, label, new String[] {"true", "false"}); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
