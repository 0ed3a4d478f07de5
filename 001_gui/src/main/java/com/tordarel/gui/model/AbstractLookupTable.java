/*
 * Gives lookup-table subclasses the keys of the id, type, name and metadata properties. Each key
 * is the name of the matching LookupTableDescriptor property, so the keys always equal the
 * descriptor's. Construction passes straight to LookupTable.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.LookupTableDescriptor;

import java.util.Properties;

/**
 * Base of the lookup-table types, with the keys of the properties every table has.
 */
public abstract class AbstractLookupTable extends LookupTable {

	/**
	 * Static initializers, so these names are read from the descriptor when the class loads.
	 */
	public static final String ID_PROPERTY = LookupTableDescriptor.ID_PROPERTY.getName();
	public static final String TYPE_PROPERTY = LookupTableDescriptor.TYPE_PROPERTY.getName();
	public static final String NAME_PROPERTY = LookupTableDescriptor.NAME_PROPERTY.getName();
	public static final String METADATA_PROPERTY = LookupTableDescriptor.METADATA_PROPERTY.getName();

	/**
	 * @param id the id of the table
	 * @param type the lookup-table type
	 * @param descriptor the properties of the type
	 * @param properties the values, as text
	 */
	protected AbstractLookupTable(String id, String type, LookupTableDescriptor descriptor, Properties properties) {
		super(id, type, descriptor, properties);
	}
}
