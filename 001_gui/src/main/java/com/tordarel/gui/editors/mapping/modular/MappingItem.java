/*
 * Holds one mapping row. The target and the property values are fixed at construction, while the
 * source starts null and is replaced through setSource.
 */
package com.tordarel.gui.editors.mapping.modular;

/**
 * One row of a mapping: a target, the source mapped to it and the values of the mapping's
 * properties.
 */
public class MappingItem {

	private final Object target;
	private final Object[] values;
	/**
	 * This is the only field that changes after construction, and it stays null until setSource is
	 * called.
	 */
	private Object source;

	/**
	 * @param values values of the mapping properties, null for none
	 */
	public MappingItem(Object target, Object[] values) {
		this.target = target;
		this.values = values;
	}

	public Object getTarget() {
		return target;
	}

	public Object[] getValues() {
		return values;
	}

	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}
}
