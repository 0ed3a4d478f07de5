/*
 * Keeps the property descriptors of one element kind in a single array, empty until setProperties,
 * and finds one by name with a linear search.
 */
package com.tordarel.gui.model.descriptors;

import java.io.Serializable;

/**
 * The properties a kind of graph element has.
 */
public class DescriptorBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private PropertyDescriptor[] properties = new PropertyDescriptor[0];

	/**
	 * @param properties the properties, in their order
	 */
	public void setProperties(PropertyDescriptor[] properties) {
		// The array is kept as given, not copied, so changes to it show through getProperties and
		// getProperty.
		this.properties = properties;
	}

	/**
	 * @return the properties, in their order
	 */
	public PropertyDescriptor[] getProperties() {
		return properties;
	}

	/**
	 * @param name a property name
	 * @return the property of that name, null when there is none
	 */
	public PropertyDescriptor getProperty(String name) {
		// The first property with the name wins; a null name matches none.
		for (PropertyDescriptor property : properties) {
			if (property.getName().equals(name)) {
				return property;
			}
		}
		return null;
	}
}
