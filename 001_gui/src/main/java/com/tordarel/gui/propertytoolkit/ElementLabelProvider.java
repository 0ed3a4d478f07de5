/*
 * Turns a property's text into one line. It trims the parent's text and collapses each line break,
 * together with the whitespace around it, into the separator.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;

/**
 * Label of a property's value on one line: its line breaks are shown as a separator.
 */
public class ElementLabelProvider extends PropertyLabelProvider {

	private final String separator;

	public ElementLabelProvider(ElementBase element, PropertyDescriptor property) {
		// The default separator is a single space.
		this(element, property, " "); //$NON-NLS-1$
	}

	public ElementLabelProvider(ElementBase element, PropertyDescriptor property, String separator) {
		super(element, property);
		this.separator = separator;
	}

	@Override
	public String getText(Object value) {
		// For example, "a  \r\n  b\n" trims to "a  \r\n  b", and the space separator then turns it
		// into "a b". Whitespace that is not next to a line break is kept.
		return super.getText(value).trim().replaceAll("\\s*(\r\n|\r|\n)\\s*", separator); //$NON-NLS-1$
	}
}
