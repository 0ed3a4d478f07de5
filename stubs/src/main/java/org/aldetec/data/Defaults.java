// Stands in for the engine's default settings (org.aldetec.data.Defaults).
package org.aldetec.data;

/**
 * Engine defaults the designer reads.
 */
public class Defaults {

	/** Prefix of a field reference in transformation code. */
	public static final String CLOVER_FIELD_INDICATOR = "$"; //$NON-NLS-1$

	/** Separates several file URLs in one property. */
	public static final String DEFAULT_PATH_SEPARATOR_REGEX = ";"; //$NON-NLS-1$

	private Defaults() {
	}

	/**
	 * Defaults of components.
	 */
	public static class Component {

		/** Separates key fields when written. */
		public static final String KEY_FIELDS_DELIMITER = ";"; //$NON-NLS-1$

		/** Separates key fields when read. */
		public static final String KEY_FIELDS_DELIMITER_REGEX = "\\s*[;:|]\\s*"; //$NON-NLS-1$

		private Component() {
		}
	}

	/**
	 * Defaults of data parsers.
	 */
	public static class DataParser {

		/** Charset of data files when none is given. */
		public static final String DEFAULT_CHARSET_DECODER = "UTF-8"; //$NON-NLS-1$

		private DataParser() {
		}
	}
}
