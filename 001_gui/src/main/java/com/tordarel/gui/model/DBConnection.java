/*
 * Fixes the connection type to JDBC at construction, with no descriptor. The second constructor
 * also sets dbConfig, which makes isExternal true. ETLGraph builds one of these whenever a
 * Connection element has type JDBC.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.primitive.ExString;

/**
 * A database connection.
 */
public class DBConnection extends Connection {

	/** The type of database connections. */
	public static final String TYPE = "JDBC"; //$NON-NLS-1$

	/**
	 * A database connection without properties.
	 * @param id the id of the connection
	 */
	public DBConnection(String id) {
		super(id, null);
		setPropertyValue(TYPE_PROPERTY, new ExString(TYPE));
	}

	/**
	 * A database connection whose properties are in a file.
	 * @param id the id of the connection
	 * @param dbConfig the file of the properties
	 */
	public DBConnection(String id, ExString dbConfig) {
		this(id);
		setPropertyValue(DB_CONFIG_PROPERTY, dbConfig);
	}
}
