/*
 * Declares the property keys of a spell-check lookup table and passes construction through to
 * AbstractLookupTable. The constants are only names of entries in the properties. Nothing here
 * reads, checks or defaults their values, so every editor or other user that gets or sets one of
 * these settings must use the same key.
 */
package com.tordarel.gui.commercial.lookup;

import java.util.Properties;

import com.tordarel.gui.model.AbstractLookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;

/**
 * Spell-check lookup table of a graph: looks up the words of a field in a word list.
 */
public class AspellLookupTable2 extends AbstractLookupTable {

	/** Field whose value is looked up. */
	public static final String LOOKUP_KEY_FIELD_PROPERTY = "lookupKeyField"; //$NON-NLS-1$
	/** Field receiving the edit distance of a match. */
	public static final String EDIT_DISTANCE_FIELD_PROPERTY = "editDistanceField"; //$NON-NLS-1$
	/** Highest edit distance of a match. */
	public static final String SPELLING_THRESHOLD_PROPERTY = "spellingThreshold"; //$NON-NLS-1$
	/** Costs of the edit operations. */
	public static final String EDIT_COSTS_PROPERTY = "editCosts"; //$NON-NLS-1$
	/** Whether diacritical marks are removed before comparing. */
	public static final String REMOVE_DIACRITICAL_PROPERTY = "removeDiacriticalMarks"; //$NON-NLS-1$
	/** Whether the best guesses are returned when nothing matches. */
	public static final String INCLUDE_BEST_GUESSES_PROPERTY = "includeBestGuesses"; //$NON-NLS-1$
	/** URL of the word list. */
	public static final String DATA_FILE_URL_PROPERTY = "dataFileUrl"; //$NON-NLS-1$
	/** Charset of the word list. */
	public static final String DATA_FILE_CHARSET_PROPERTY = "dataFileCharset"; //$NON-NLS-1$

	/**
	 * @param id the id in the graph
	 * @param type the lookup table type
	 * @param descriptor describes the properties
	 * @param properties the properties
	 */
	public AspellLookupTable2(String id, String type, LookupTableDescriptor descriptor, Properties properties) {
		// The id, type, descriptor and properties go to the superclass unchanged. No key is
		// required or given a default here, so a property missing from the input stays missing.
		super(id, type, descriptor, properties);
	}
}
