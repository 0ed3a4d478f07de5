package com.tordarel.gui.model.descriptors;

import com.tordarel.gui.model.primitive.ExString;

import java.io.Serializable;

/**
 * Describes one property of a graph element: name, label, type, whether it is shown and edited,
 * and its default value.
 */
public class PropertyDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String displayName;
	private final BasicTypeDescriptor type;
	private final boolean visible;
	private final boolean editable;
	private final Object defaultValue;

	/**
	 * @param name property name, the key in the graph file
	 * @param displayName label of the property
	 * @param type type of the value
	 * @param visible whether the property is shown
	 * @param editable whether the property can be edited
	 */
	public PropertyDescriptor(String name, String displayName, BasicTypeDescriptor type, boolean visible, boolean editable) {
		this(name, displayName, type, visible, editable, null);
	}

	/**
	 * @param name property name, the key in the graph file
	 * @param displayName label of the property
	 * @param type type of the value
	 * @param visible whether the property is shown
	 * @param editable whether the property can be edited
	 * @param defaultValue value when the property is not set
	 */
	public PropertyDescriptor(String name, String displayName, BasicTypeDescriptor type, boolean visible, boolean editable, ExString defaultValue) {
		this.name = name;
		this.displayName = displayName;
		this.type = type;
		this.visible = visible;
		this.editable = editable;
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the property name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the label of the property
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the type of the value
	 */
	public BasicTypeDescriptor getType() {
		return type;
	}

	/**
	 * @return whether the property is shown
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return whether the property can be edited
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * @return the value when the property is not set, may be null
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	@Override
	public String toString() {
		return name;
	}
}
