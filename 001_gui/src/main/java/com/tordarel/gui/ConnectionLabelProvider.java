/*
 * Builds the display text of the connection set last; setConnection must come before getLabel.
 */
package com.tordarel.gui;

import com.tordarel.gui.model.DBConnection;

/**
 * Gives the text a database connection is shown by.
 */
public class ConnectionLabelProvider {

	private static final String NAME_PROPERTY = "name"; //$NON-NLS-1$

	private DBConnection connection;

	/**
	 * @param connection the connection shown next
	 */
	public void setConnection(DBConnection connection) {
		this.connection = connection;
	}

	/**
	 * @return the text of the connection: its name and id, or its id when it has no name
	 */
	public String getLabel() {
		Object name = connection.getPropertyValue(NAME_PROPERTY);
		// A connection named db with id c1 reads "db (c1)"; with no name, just "c1".
		return name != null ? name + " (" + connection.getId() + ")" : connection.getId(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
