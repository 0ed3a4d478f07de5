// Stands in for the engine's base unchecked exception (org.aldetec.exception.AldetecRuntimeException).
package org.aldetec.exception;

/**
 * Unchecked exception of the engine.
 */
public class AldetecRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the fault
	 */
	public AldetecRuntimeException(String message) {
		super(message);
	}
}
