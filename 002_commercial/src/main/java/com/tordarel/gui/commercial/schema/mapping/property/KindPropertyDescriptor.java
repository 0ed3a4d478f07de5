/*
 * Attribute descriptor that pairs a display name with a MappingPropertyKind; getName overrides the
 * base class, and TypePropertyDescriptor uses the kind as its property id.
 */
package com.tordarel.gui.commercial.schema.mapping.property;

import com.tordarel.gui.editors.metadata.type.attribute.AttributeDescriptorBase;

public class KindPropertyDescriptor extends AttributeDescriptorBase {
	
	private String name;
	private MappingPropertyKind type;

	public KindPropertyDescriptor(MappingPropertyKind type, String name) {
		super();
		this.name = name;
		this.type = type;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public MappingPropertyKind getType() {
		return type;
	}
	
}
