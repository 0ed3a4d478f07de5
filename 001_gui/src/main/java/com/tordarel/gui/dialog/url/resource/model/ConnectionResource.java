/*
 * Holds a connection object, its server address and a path on that server, none of which change
 * after construction. When an entry's resource is of this type, URLResource.getPathFile returns
 * the path part instead of the full URL.
 */
package com.tordarel.gui.dialog.url.resource.model;

/**
 * A place reached through a connection: the connection, the address of its server
 * (e.g. hdfs://CONN) and the path on it (e.g. /data/in.csv).
 */
public class ConnectionResource {

	/**
	 * Typed as Object, so callers must cast it to the connection class they expect.
	 */
	private final Object connection;
	private final String serverPath;
	private final String pathFile;

	/**
	 * @param connection the connection the place is reached through
	 * @param serverPath the server address
	 * @param pathFile the path on the server
	 */
	public ConnectionResource(Object connection, String serverPath, String pathFile) {
		this.connection = connection;
		this.serverPath = serverPath;
		this.pathFile = pathFile;
	}

	/**
	 * @return the connection
	 */
	public Object getConnection() {
		return connection;
	}

	/**
	 * @return the server address
	 */
	public String getServerPath() {
		return serverPath;
	}

	/**
	 * @return the path on the server
	 */
	public String getPathFile() {
		return pathFile;
	}
}
