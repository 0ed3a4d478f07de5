/*
 * Checked exception for failures in setting up, reading or writing a graph connection. The second
 * constructor keeps the underlying cause, so the original stack trace stays attached.
 */
package com.tordarel.gui.model;

/**
 * A connection of the graph cannot be set up, read or written.
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the fault
	 */
	public ConnectionException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the fault
	 * @param cause the underlying fault
	 */
	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
