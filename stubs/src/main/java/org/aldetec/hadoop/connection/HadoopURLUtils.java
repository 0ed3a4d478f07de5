// Stands in for the engine's HDFS URL helper (org.aldetec.hadoop.connection.HadoopURLUtils).
package org.aldetec.hadoop.connection;

/**
 * Recognises HDFS addresses.
 */
public class HadoopURLUtils {

	/** Scheme of HDFS addresses. */
	public static final String HDFS_PROTOCOL = "hdfs"; //$NON-NLS-1$

	/**
	 * @return true for an address of the form hdfs://CONNECTION_ID/path
	 */
	public static boolean isHDFSUrl(String url) {
		return url != null && url.regionMatches(true, 0, HDFS_PROTOCOL + "://", 0, HDFS_PROTOCOL.length() + 3); //$NON-NLS-1$
	}
}
