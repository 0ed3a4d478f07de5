/*
 * A lookup table element, typed by its descriptor and built from text values.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.model.primitive.ExString;

import java.util.Properties;

/**
 * A lookup table of a graph: a typed set of properties.
 */
public class LookupTable extends ElementBase {

	/**
	 * @param id the id of the table
	 * @param type the lookup-table type
	 * @param descriptor the properties of the type
	 * @param properties the values, as text
	 */
	public LookupTable(String id, String type, LookupTableDescriptor descriptor, Properties properties) {
		super(descriptor);
		if (properties != null) {
			// The text values are applied first, so the id and type set next override any id or
			// type they contain.
			setPropertiesFromProperties(properties);
		}
		setId(id);
		setPropertyValue(LookupTableDescriptor.TYPE_PROPERTY.getName(), new ExString(type));
	}

	/**
	 * @return the lookup-table type
	 */
	public String getType() {
		// The constructor always sets the type, so a value is present unless it is later unset.
		return getPropertyValue(LookupTableDescriptor.TYPE_PROPERTY.getName()).toString();
	}
}
