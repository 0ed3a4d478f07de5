/*
 * Supplies three shared, visible and editable property descriptors for data-backed lookup types.
 * The inherited constructor only sets the six common lookup properties, so these reach a table
 * only when a subclass puts them in its own property array.
 */
package com.tordarel.gui.model.descriptors;

/**
 * Lookup tables whose records come from a data file or from data typed into the graph: the file,
 * its charset and the inline data, placed by each type among its own properties.
 */
public class LookupDescriptorBase extends LookupTableDescriptor {

	private static final long serialVersionUID = 1L;

	public static final PropertyDescriptor fileUrlProperty = new PropertyDescriptor("fileURL", "File URL", TypeDescriptors.FILE_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor charsetProperty = new PropertyDescriptor("charset", "Charset", TypeDescriptors.CHARSET_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor dataProperty = new PropertyDescriptor("data", "Data", TypeDescriptors.MULTILINE_TEXT_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$
}
