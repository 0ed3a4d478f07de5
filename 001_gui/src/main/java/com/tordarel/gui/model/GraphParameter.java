/*
 * A graph parameter kept as an untyped element with a name property and a value property. When
 * built from text, both are held as ExString without a graph.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.primitive.ExString;

/**
 * A named value of a graph, referred to as ${NAME} in property values.
 */
public class GraphParameter extends ElementBase {

	public static final String NAME_PROPERTY = "name"; //$NON-NLS-1$
	public static final String VALUE_PROPERTY = "value"; //$NON-NLS-1$

	/**
	 * A parameter without name and value.
	 */
	public GraphParameter() {
		super(null);
	}

	/**
	 * @param name the name of the parameter
	 * @param value its value as written, may hold references to other parameters
	 */
	public GraphParameter(String name, String value) {
		super(null);
		setPropertyValue(NAME_PROPERTY, new ExString(name));
		setPropertyValue(VALUE_PROPERTY, new ExString(value));
	}

	/**
	 * @return the name of the parameter
	 */
	public ExString getName() {
		Object name = getPropertyValue(NAME_PROPERTY);
		// Never returns null: an unset or non-ExString name is wrapped, so toString never meets a
		// null name.
		return name instanceof ExString ? (ExString) name : new ExString(name == null ? null : name.toString());
	}

	/**
	 * @return the value as written
	 */
	public String getValue() {
		Object value = getPropertyValue(VALUE_PROPERTY);
		// Null when no value is set; there is no default, since the descriptor is null.
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		return getName().toString();
	}
}
