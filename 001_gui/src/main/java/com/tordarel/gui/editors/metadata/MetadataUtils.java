/*
 * Holds static helpers only, and the private constructor blocks instances. The default delimiter
 * is returned as an escape sequence, not as a real newline character.
 */
package com.tordarel.gui.editors.metadata;

/**
 * Helpers of the metadata editing.
 */
public class MetadataUtils {

	private MetadataUtils() {
	}

	/**
	 * The record delimiter a new delimited record gets.
	 */
	public static String getDefaultRecordDelimiter() {
		return "\\n"; //$NON-NLS-1$
	}
}
