/*
 * Declares the property keys of a range lookup table and passes construction through to
 * AbstractLookupTable. The start and end field keys, and the start and end include keys, describe
 * the range bounds. The remaining keys set locale-aware comparison, the charset and inline data.
 * None of the values are read or checked here.
 */
package com.tordarel.gui.commercial.lookup;

import java.util.Properties;

import com.tordarel.gui.model.AbstractLookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;

/**
 * Range lookup table of a graph: finds the records whose ranges, each between a start and an end field,
 * hold the key.
 */
public class RangeLookupTable extends AbstractLookupTable {

	/** Start fields of the ranges. */
	public static final String START_FIELDS_KEY = "startFields"; //$NON-NLS-1$
	/** End fields of the ranges. */
	public static final String END_FIELDS_KEY = "endFields"; //$NON-NLS-1$
	/** Whether each start is inside its range. */
	public static final String START_INCLUDE_KEY = "startInclude"; //$NON-NLS-1$
	/** Whether each end is inside its range. */
	public static final String END_INCLUDE_KEY = "endInclude"; //$NON-NLS-1$
	/** Whether strings are compared by the locale. */
	public static final String I18N_KEY = "useI18N"; //$NON-NLS-1$
	/** Locale of the comparison. */
	public static final String LOCALE_KEY = "locale"; //$NON-NLS-1$
	/** Charset of the data file. */
	public static final String CHARSET_PROPERTY = "charset"; //$NON-NLS-1$
	/** Data written inline. */
	public static final String DATA_PROPERTY = "data"; //$NON-NLS-1$

	/**
	 * @param id the id in the graph
	 * @param type the lookup table type
	 * @param descriptor describes the properties
	 * @param properties the properties
	 */
	public RangeLookupTable(String id, String type, LookupTableDescriptor descriptor, Properties properties) {
		// The properties reach the superclass without being read, so nothing here checks that the
		// start and end field lists have matching lengths.
		super(id, type, descriptor, properties);
	}
}
