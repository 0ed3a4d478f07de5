/*
 * Defines the six property descriptors common to all lookup tables and installs them as the
 * property array of every instance.
 */
package com.tordarel.gui.model.descriptors;

/**
 * Properties every lookup table has; the lookup-table types add theirs after these.
 */
public class LookupTableDescriptor extends DescriptorBase {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is shown but not editable; type, lock and lockMessage below are neither shown nor
	 * editable.
	 */
	public static final PropertyDescriptor ID_PROPERTY = new PropertyDescriptor("id", "ID", TypeDescriptors.ID_TYPE, true, false); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor TYPE_PROPERTY = new PropertyDescriptor("type", "Type", TypeDescriptors.STRING_TYPE, false, false); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor NAME_PROPERTY = new PropertyDescriptor("name", "Name", TypeDescriptors.STRING_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor METADATA_PROPERTY = new PropertyDescriptor("metadata", "Metadata", TypeDescriptors.METADATA_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor LOCK_PROPERTY = new PropertyDescriptor("lock", "Lock", TypeDescriptors.BOOL_TYPE, false, false); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor LOCK_MESSAGE_PROPERTY = new PropertyDescriptor("lockMessage", "Lock message", TypeDescriptors.STRING_TYPE, false, false); //$NON-NLS-1$ //$NON-NLS-2$

	/** The properties of every lookup table. */
	public static final PropertyDescriptor[] PROPERTIES = {
		ID_PROPERTY, TYPE_PROPERTY, NAME_PROPERTY, METADATA_PROPERTY, LOCK_PROPERTY, LOCK_MESSAGE_PROPERTY
	};

	/**
	 * A descriptor with the properties of every lookup table.
	 */
	public LookupTableDescriptor() {
		// Every instance gets this same static array, so writing into the array returned by
		// getProperties changes it for all lookup tables; a different set needs a new array passed
		// to setProperties.
		setProperties(PROPERTIES);
	}
}
