// Stands in for the engine's HDFS address holder
// (org.aldetec.hadoop.service.filesystem.HadoopFileSystemConnectionData).
package org.aldetec.hadoop.service.filesystem;

/**
 * NameNode address of a connection.
 */
public class HadoopFileSystemConnectionData {

	private final String host;
	private final int port;

	/**
	 * @param host NameNode host
	 * @param port NameNode port
	 */
	public HadoopFileSystemConnectionData(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * @return NameNode host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return NameNode port
	 */
	public int getPort() {
		return port;
	}
}
