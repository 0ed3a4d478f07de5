// Stands in for the engine's exception of a Hadoop class missing from the connection's libraries
// (org.aldetec.hadoop.connection.HadoopNoClassDefFoundException).
package org.aldetec.hadoop.connection;

/**
 * A Hadoop class could not be loaded.
 */
public class HadoopNoClassDefFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param cause the missing class error
	 */
	public HadoopNoClassDefFoundException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
