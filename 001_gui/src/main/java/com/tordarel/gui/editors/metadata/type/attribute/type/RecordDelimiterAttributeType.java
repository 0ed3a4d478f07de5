/*
 * Supplies the preset record delimiter choices as escape-sequence strings. It is static only, with
 * a private constructor that blocks instances.
 */
package com.tordarel.gui.editors.metadata.type.attribute.type;

/**
 * The record delimiter attribute of metadata.
 */
public class RecordDelimiterAttributeType {

	private RecordDelimiterAttributeType() {
	}

	/**
	 * @return the usual record delimiters, written with escape sequences; several delimiters of one
	 *         record are separated by "\\|"
	 */
	public static String[] getDefaultDelimiters() {
		// The last entry lists two delimiters in one string, joined by the escaped separator.
		return new String[] { "\\n", "\\r\\n", "\\r", "\\n\\\\|\\r\\n" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
