/*
 * A MappingPropertyDescriptor that adds nothing; the type alone marks a row edited as text.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.MappingProperty;

/**
 * A row of a mapping node's property sheet edited as text.
 */
public class StringPropertyDescriptor extends MappingPropertyDescriptor {

	public StringPropertyDescriptor(MappingProperty property, String label) {
		super(property, label);
	}
}
