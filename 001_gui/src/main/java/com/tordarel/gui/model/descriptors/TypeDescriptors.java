/*
 * Holds the shared BasicTypeDescriptor instances used for element properties; the private
 * constructor stops instantiation.
 */
package com.tordarel.gui.model.descriptors;

import com.tordarel.gui.model.primitive.ExBoolean;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;

/**
 * The property types of graph elements.
 */
public class TypeDescriptors {

	/**
	 * Most types here hold ExString values and differ only by name, so code that tells them apart
	 * must compare the instance or getName(); BasicTypeDescriptor does not override equals.
	 */
	public static final BasicTypeDescriptor ID_TYPE = new BasicTypeDescriptor("id", ExString.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor STRING_TYPE = new BasicTypeDescriptor("string", ExString.class); //$NON-NLS-1$
	/**
	 * The only type here with an attribute: multiline set to the text true, read back with
	 * getStringAttribute.
	 */
	public static final BasicTypeDescriptor MULTILINE_TEXT_TYPE = new BasicTypeDescriptor("multilineText", ExString.class, "multiline", "true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final BasicTypeDescriptor INT_TYPE = new BasicTypeDescriptor("int", ExInteger.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor BOOL_TYPE = new BasicTypeDescriptor("bool", ExBoolean.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor KEY_TYPE = new BasicTypeDescriptor("key", ExString.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor CONNECTION_TYPE = new BasicTypeDescriptor("connection", ExString.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor FILE_TYPE = new BasicTypeDescriptor("file", ExString.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor CHARSET_TYPE = new BasicTypeDescriptor("charset", ExString.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor LOCALE_TYPE = new BasicTypeDescriptor("locale", ExString.class); //$NON-NLS-1$
	public static final BasicTypeDescriptor METADATA_TYPE = new BasicTypeDescriptor("metadata", ExString.class); //$NON-NLS-1$

	private TypeDescriptors() {
	}
}
