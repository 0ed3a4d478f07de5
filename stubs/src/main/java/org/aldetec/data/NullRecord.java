// Stand-in for the engine's record whose every field holds null.
package org.aldetec.data;

/**
 * A record without metadata: every field of it is null.
 */
public final class NullRecord {

	/** The only instance. */
	public static final NullRecord NULL_RECORD = new NullRecord();

	private static final Object NULL_FIELD = new Object() {
		@Override
		public String toString() {
			return ""; //$NON-NLS-1$
		}
	};

	private NullRecord() {
	}

	/**
	 * @param index field index, any
	 * @return the null field, shown as an empty text
	 */
	public Object getField(int index) {
		return NULL_FIELD;
	}
}
