// Stands in for the engine's Hadoop layer exception (org.aldetec.hadoop.connection.HadoopException).
package org.aldetec.hadoop.connection;

/**
 * A failure reported by the Hadoop layer.
 */
public class HadoopException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the description of the failure
	 */
	public HadoopException(String message) {
		super(message);
	}
}
