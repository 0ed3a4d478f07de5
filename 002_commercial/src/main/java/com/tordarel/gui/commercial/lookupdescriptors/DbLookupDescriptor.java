/*
 * Lists the properties of a database lookup table: a connection, a multiline SQL query, a cache
 * limit and a flag for storing negative responses. The constructor appends them after the
 * inherited PROPERTIES to build the final array.
 */
package com.tordarel.gui.commercial.lookupdescriptors;

import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.descriptors.TypeDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbLookupDescriptor extends LookupTableDescriptor{

	private static final long serialVersionUID = -7521740947108299495L;

	public static final PropertyDescriptor dbConnectionProperty = new PropertyDescriptor("dbConnection", "Database connection", TypeDescriptors.CONNECTION_TYPE, true, true);
	public static final PropertyDescriptor sqlQueryProperty = new PropertyDescriptor("sqlQuery", "SQL query", TypeDescriptors.MULTILINE_TEXT_TYPE, true, true);
	public static final PropertyDescriptor maxCachedProperty = new PropertyDescriptor("maxCached", "Max cached size", TypeDescriptors.INT_TYPE, true, true);
	public static final PropertyDescriptor storeNullsProperty = new PropertyDescriptor("storeNulls", "Store negative response key", TypeDescriptors.BOOL_TYPE, true, true);
	
	/**
	 * Private, unlike propertyList in DataFileLookupDescriptor, so outside code reaches these
	 * descriptors only through the individual public fields.
	 */
	private static final PropertyDescriptor[] propertyList = new PropertyDescriptor[] {
		dbConnectionProperty,
		sqlQueryProperty,
		maxCachedProperty,
		storeNullsProperty
	};
	
	public DbLookupDescriptor() {
		List<PropertyDescriptor> allProperties = new ArrayList<PropertyDescriptor>();
		allProperties.addAll(Arrays.asList(PROPERTIES));
		allProperties.addAll(Arrays.asList(propertyList));
		// The merged list is copied into a new array, leaving both static arrays unchanged.
		setProperties(allProperties.toArray(new PropertyDescriptor[0]));
	}

}
