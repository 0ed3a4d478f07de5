// Stands in for the engine's exception of a WSDL that can't be read or lacks a part asked for.
package com.welvatec.tordarel.component.ws.exception;

import org.aldetec.exception.AldetecException;

/**
 * A WSDL could not be read, or does not hold what was asked for.
 */
public class WSDLAnalyzeException extends AldetecException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 * @param cause the underlying error, may be null
	 */
	public WSDLAnalyzeException(String message, Throwable cause) {
		super(message, cause);
	}
}
