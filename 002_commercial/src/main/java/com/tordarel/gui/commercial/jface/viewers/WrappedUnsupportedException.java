package com.tordarel.gui.commercial.jface.viewers;

/**
 * Package local exception wrapping an {@link UnsupportedOperationException} thrown while reading sheet names.
 */
class WrappedUnsupportedException extends UnsupportedOperationException {
	private static final long serialVersionUID = -5001669262746219389L;

	/**
	 * A distinct subtype lets callers tell sheet-reading failures apart from other unsupported
	 * operations.
	 */
	public WrappedUnsupportedException(Throwable cause) {
		super(cause);
	}
}
