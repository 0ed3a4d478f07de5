package com.tordarel.gui;

import com.tordarel.gui.model.DBConnection;

/**
 * Gives the text a database connection is shown by.
 */
public class ConnectionLabelProvider {

	private DBConnection connection;

	/**
	 * @param connection the connection shown next
	 */
	public void setConnection(DBConnection connection) {
		this.connection = connection;
	}

	/**
	 * @return the text of the connection
	 */
	public String getLabel() {
		return connection.getId();
	}
}
