// Stands in for the engine's base checked exception (org.aldetec.exception.AldetecException).
package org.aldetec.exception;

/**
 * Checked exception of the engine.
 */
public class AldetecException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the fault
	 */
	public AldetecException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the fault
	 * @param cause the underlying fault
	 */
	public AldetecException(String message, Throwable cause) {
		super(message, cause);
	}
}
