package com.tordarel.gui.editors.metadata.type.attribute;

/**
 * Describes an attribute shown in a property sheet.
 */
public abstract class AttributeDescriptorBase {

	/**
	 * @return the name of the attribute for the user
	 */
	public abstract String getName();
}
