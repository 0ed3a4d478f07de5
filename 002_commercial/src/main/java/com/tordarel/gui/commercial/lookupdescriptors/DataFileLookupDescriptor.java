/*
 * Describes the editable properties of a data-file lookup table. The base LookupTableDescriptor's
 * PROPERTIES come first, followed by this class's key, file, paging, cache and transaction
 * settings, and the constructor installs the merged array.
 */
package com.tordarel.gui.commercial.lookupdescriptors;

import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.descriptors.TypeDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataFileLookupDescriptor extends LookupTableDescriptor{

	private static final long serialVersionUID = 1L;

	/**
	 * The trailing boolean differs within this set: key and fileURL pass false, while the commit,
	 * paging, cache, replace and transaction options pass true.
	 */
	public static final PropertyDescriptor keyProperty = new PropertyDescriptor("key", "Key", TypeDescriptors.KEY_TYPE, true, false);
	public static final PropertyDescriptor fileUrlProperty = new PropertyDescriptor("fileURL", "File", TypeDescriptors.STRING_TYPE, true, false);
	public static final PropertyDescriptor commitIntervalProperty = new PropertyDescriptor("commitInterval", "Commit interval", TypeDescriptors.INT_TYPE, true, true);
	public static final PropertyDescriptor pageSizeProperty = new PropertyDescriptor("pageSize", "Page size", TypeDescriptors.INT_TYPE, true, true);
	public static final PropertyDescriptor cacheSizeProperty = new PropertyDescriptor("cacheSize", "Cache size", TypeDescriptors.INT_TYPE, true, true);
	public static final PropertyDescriptor replaceProperty = new PropertyDescriptor("replace", "Replace", TypeDescriptors.BOOL_TYPE, true, true);
	public static final PropertyDescriptor disableTransactionsProperty = new PropertyDescriptor("disableTransactions", "Disable transactions", TypeDescriptors.BOOL_TYPE, true, true);

	/**
	 * Order here decides the order after the inherited entries; a new descriptor must be added to
	 * this array too, or the constructor never registers it.
	 */
	public static final PropertyDescriptor[] propertyList = new PropertyDescriptor[] {	
		keyProperty,
		fileUrlProperty,
		commitIntervalProperty,
		pageSizeProperty,
		cacheSizeProperty,
		replaceProperty,
		disableTransactionsProperty
	};
	
	public DataFileLookupDescriptor() {
		List<PropertyDescriptor> allProperties = new ArrayList<PropertyDescriptor>();
		// Inherited entries go first, and duplicates are not checked, so a descriptor also present
		// in PROPERTIES would appear twice.
		allProperties.addAll(Arrays.asList(PROPERTIES));
		allProperties.addAll(Arrays.asList(propertyList));
		setProperties(allProperties.toArray(new PropertyDescriptor[0]));
	}

}
