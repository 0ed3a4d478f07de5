/*
 * Declares the property keys of a database lookup table, which are the connection id, the query,
 * the cache size and whether nulls are stored, and passes construction through to
 * AbstractLookupTable. No value is read or checked here.
 */
package com.tordarel.gui.commercial.lookup;

import java.util.Properties;

import com.tordarel.gui.model.AbstractLookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;

/**
 * Database lookup table of a graph: looks up records by an SQL query over a connection of the graph.
 */
public class DBLookupTable extends AbstractLookupTable {

	/** Id of the database connection. */
	public static final String CONNECTION_PROPERTY = "dbConnection"; //$NON-NLS-1$
	/** The SQL query. */
	public static final String SQL_PROPERTY = "sqlQuery"; //$NON-NLS-1$
	/** How many records are kept in the cache. */
	public static final String CACHE_SIZE_PROPERTY = "maxCached"; //$NON-NLS-1$
	/** Whether keys the database has no record for are remembered. */
	public static final String STORE_NULLS_PROPERTY = "storeNulls"; //$NON-NLS-1$

	/**
	 * @param id the id in the graph
	 * @param type the lookup table type
	 * @param descriptor describes the properties
	 * @param properties the properties
	 */
	public DBLookupTable(String id, String type, LookupTableDescriptor descriptor, Properties properties) {
		// The properties reach the superclass without being read, so a connection id is not
		// checked against the graph at this point.
		super(id, type, descriptor, properties);
	}
}
