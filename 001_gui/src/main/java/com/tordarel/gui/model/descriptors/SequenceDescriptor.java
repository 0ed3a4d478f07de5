/*
 * Describes sequences with four properties: a read-only id, an editable name, and start and step,
 * which INT_TYPE turns into whole numbers.
 */
package com.tordarel.gui.model.descriptors;

/**
 * Properties of a sequence.
 */
public class SequenceDescriptor extends DescriptorBase {

	private static final long serialVersionUID = 1L;

	public static final PropertyDescriptor ID_PROPERTY = new PropertyDescriptor("id", "ID", TypeDescriptors.ID_TYPE, true, false); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor NAME_PROPERTY = new PropertyDescriptor("name", "Name", TypeDescriptors.STRING_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor START_PROPERTY = new PropertyDescriptor("start", "Start", TypeDescriptors.INT_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor STEP_PROPERTY = new PropertyDescriptor("step", "Step", TypeDescriptors.INT_TYPE, true, true); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * A descriptor with the properties of every sequence.
	 */
	public SequenceDescriptor() {
		// Each instance gets a fresh array, but its entries are the shared static descriptors;
		// this order is the order getProperties returns.
		setProperties(new PropertyDescriptor[] {ID_PROPERTY, NAME_PROPERTY, START_PROPERTY, STEP_PROPERTY});
	}
}
