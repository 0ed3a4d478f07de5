/*
 * Checked exception reporting that graph metadata cannot be built or read, optionally wrapping the
 * underlying cause, such as a parser error.
 */
package com.tordarel.gui.model;

/**
 * Metadata of the graph cannot be built or read.
 */
public class MetadataException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the fault
	 */
	public MetadataException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the fault
	 * @param cause the underlying fault
	 */
	public MetadataException(String message, Throwable cause) {
		super(message, cause);
	}
}
