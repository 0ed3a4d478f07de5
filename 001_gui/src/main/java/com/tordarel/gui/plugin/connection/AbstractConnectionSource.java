package com.tordarel.gui.plugin.connection;

import com.tordarel.gui.model.Connection;

/**
 * Makes a new connection of one type, usually by asking the user in a dialog.
 */
public abstract class AbstractConnectionSource {

	/**
	 * @return the new connection, or null when the user cancelled
	 */
	public abstract Connection getConnection();
}
