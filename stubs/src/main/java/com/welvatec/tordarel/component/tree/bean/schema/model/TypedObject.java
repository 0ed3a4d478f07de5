// Stands in for the engine's bean structure model (com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject).
package com.welvatec.tordarel.component.tree.bean.schema.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Java type of a bean structure with its properties (none for simple types); the nodes naming a
 * type share it.
 */
public class TypedObject {

	private String type;
	private final Map<String, SchemaObject> properties = new LinkedHashMap<String, SchemaObject>();

	/**
	 * @return the class name, null when not chosen
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the class name
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the properties by name, in order
	 */
	public Map<String, SchemaObject> getProperties() {
		return properties;
	}

	/**
	 * @return whether the type has properties
	 */
	public boolean hasChildren() {
		return !properties.isEmpty();
	}

	/**
	 * @return the class name
	 */
	public String toJavaTypeString() {
		return type;
	}
}
