// Stands in for the engine's exception of a component that cannot be initialised
// (org.aldetec.exception.ComponentNotReadyException).
package org.aldetec.exception;

/**
 * Thrown when a component's settings do not let it run.
 */
public class ComponentNotReadyException extends AldetecException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the fault
	 */
	public ComponentNotReadyException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the fault
	 * @param cause the underlying fault
	 */
	public ComponentNotReadyException(String message, Throwable cause) {
		super(message, cause);
	}
}
