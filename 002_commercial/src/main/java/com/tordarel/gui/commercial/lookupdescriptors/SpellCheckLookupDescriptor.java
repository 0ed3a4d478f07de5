/*
 * Defines the property set of a spell-check lookup table as one fixed array, handed unchanged to
 * setProperties. Unlike the other descriptors here, it does not append to PROPERTIES. Instead it
 * picks the inherited id, name, type and metadata entries itself, places the spelling options
 * after them and the lock entries last, and so fixes the full order explicitly.
 */
package com.tordarel.gui.commercial.lookupdescriptors;

import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.descriptors.TypeDescriptors;

public class SpellCheckLookupDescriptor extends LookupTableDescriptor{
	
	private static final long serialVersionUID = 1L;

	/**
	 * The fourth argument is false for the lookup key field, threshold, edit costs and both flags,
	 * and true for the edit distance field and the two data-file entries.
	 */
	public static final PropertyDescriptor lookupKeyFieldProperty = new PropertyDescriptor("lookupKeyField", "Lookup key field", TypeDescriptors.KEY_TYPE, false, false);
	public static final PropertyDescriptor editDistanceFieldProperty = new PropertyDescriptor("editDistanceField", "Edit distance field", TypeDescriptors.KEY_TYPE, true, true);
	public static final PropertyDescriptor spellingThresholdProperty = new PropertyDescriptor("spellingThreshold", "Spelling threshold", TypeDescriptors.INT_TYPE, false, true);
	/**
	 * All edit costs are held together as one string property.
	 */
	public static final PropertyDescriptor editCostsProperty = new PropertyDescriptor("editCosts", "Edit costs", TypeDescriptors.STRING_TYPE, false, true);
	public static final PropertyDescriptor removeDiacriticalMarksProperty = new PropertyDescriptor("removeDiacriticalMarks", "Remove diacritical marks", TypeDescriptors.BOOL_TYPE, false, true);
	public static final PropertyDescriptor includeBestGuessesProperty = new PropertyDescriptor("includeBestGuesses", "Include best guesses", TypeDescriptors.BOOL_TYPE, false, true);
	public static final PropertyDescriptor dataFileUrlProperty = new PropertyDescriptor("dataFileUrl", "Data file URL", TypeDescriptors.FILE_TYPE, true, true);
	public static final PropertyDescriptor dataFileCharsetProperty = new PropertyDescriptor("dataFileCharset", "Data file character set", TypeDescriptors.CHARSET_TYPE, true, true);

	/**
	 * Inherited descriptors appear only if they are listed here by name.
	 */
	private static final PropertyDescriptor[] allProperties = new PropertyDescriptor[] {
		ID_PROPERTY,
		NAME_PROPERTY,
		TYPE_PROPERTY,
		METADATA_PROPERTY,
		
		lookupKeyFieldProperty,
		editDistanceFieldProperty,
		spellingThresholdProperty,
		editCostsProperty,
		removeDiacriticalMarksProperty,
		includeBestGuessesProperty,
		dataFileUrlProperty,
		dataFileCharsetProperty,
		
		LookupTableDescriptor.LOCK_PROPERTY,
		LookupTableDescriptor.LOCK_MESSAGE_PROPERTY
	};
	
	public SpellCheckLookupDescriptor() {
		setProperties(allProperties);
	}
}
