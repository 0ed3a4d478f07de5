/*
 * Abstract base for file-backed lookup tables; it adds two property-key constants and passes every
 * constructor argument unchanged to AbstractLookupTable.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.LookupTableDescriptor;

import java.util.Properties;

/**
 * Base of the lookup tables keyed by fields and backed by a file.
 */
public abstract class SimpleLookupTable extends AbstractLookupTable {

	public static final String KEY_PROPERTY = "key"; //$NON-NLS-1$
	/**
	 * Same text as the name of LookupDescriptorBase.fileUrlProperty, so a value stored under that
	 * property is found with this key.
	 */
	public static final String FILE_URL_PROPERTY = "fileURL"; //$NON-NLS-1$

	/**
	 * @param id the id of the table
	 * @param type the lookup-table type
	 * @param descriptor the properties of the type
	 * @param properties the values, as text
	 */
	protected SimpleLookupTable(String id, String type, LookupTableDescriptor descriptor, Properties properties) {
		super(id, type, descriptor, properties);
	}
}
