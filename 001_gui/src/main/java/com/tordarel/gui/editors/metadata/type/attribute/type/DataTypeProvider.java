/*
 * Lists the metadata type names in a fixed order.
 */
package com.tordarel.gui.editors.metadata.type.attribute.type;

/**
 * The data types of field values, as metadata names them.
 */
public class DataTypeProvider {

	private static final String[] TYPES = {"string", "integer", "long", "number", "decimal", "boolean", "date", "byte"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	/**
	 * @return the type names
	 */
	public String[] getTypes() {
		// Returns a clone, so a caller can change its array without altering the shared TYPES
		// constant.
		return TYPES.clone();
	}
}
