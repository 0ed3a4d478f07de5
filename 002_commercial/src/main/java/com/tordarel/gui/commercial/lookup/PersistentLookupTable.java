/*
 * Declares the property keys of a persistent lookup table and passes construction through to
 * SimpleLookupTable rather than AbstractLookupTable, so it shares that class's behaviour. The
 * constants only name entries in the properties, and none of their values are read or checked
 * here.
 */
package com.tordarel.gui.commercial.lookup;

import java.util.Properties;

import com.tordarel.gui.model.SimpleLookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;

/**
 * Persistent lookup table of a graph: records kept by key in a data file.
 */
public class PersistentLookupTable extends SimpleLookupTable {

	/** Records written between two commits. */
	public static final String COMMIT_INTERVAL_PROPERTY = "commitInterval"; //$NON-NLS-1$
	/** Size of a page of the data file. */
	public static final String PAGE_SIZE_PROPERTY = "pageSize"; //$NON-NLS-1$
	/** How many records are kept in the cache. */
	public static final String CACHE_SIZE_PROPERTY = "cacheSize"; //$NON-NLS-1$
	/** Whether a record replaces the one of the same key. */
	public static final String REPLACE_PROPERTY = "replace"; //$NON-NLS-1$
	/** Whether the data file is written without transactions. */
	public static final String DISABLE_TRANSACTIONS_PROPERTY = "disableTransactions"; //$NON-NLS-1$

	/**
	 * @param id the id in the graph
	 * @param type the lookup table type
	 * @param descriptor describes the properties
	 * @param properties the properties
	 */
	public PersistentLookupTable(String id, String type, LookupTableDescriptor descriptor, Properties properties) {
		// The properties reach SimpleLookupTable without being read; the commit interval, page
		// size and cache size are not range-checked here.
		super(id, type, descriptor, properties);
	}
}
