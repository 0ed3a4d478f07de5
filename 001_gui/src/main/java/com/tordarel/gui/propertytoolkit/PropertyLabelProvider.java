/*
 * Shows a property's value as its toString, or as an empty string for null. It keeps the element
 * and property for subclasses that format by them.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of a property's value: its text.
 */
public class PropertyLabelProvider extends LabelProvider {

	/** the element whose property is shown */
	protected final ElementBase element;
	/** the property shown */
	protected final PropertyDescriptor property;

	public PropertyLabelProvider(ElementBase element, PropertyDescriptor property) {
		this.element = element;
		this.property = property;
	}

	@Override
	public String getText(Object value) {
		// Null becomes the empty string, so subclasses such as ElementLabelProvider can call trim
		// on the result without a null check.
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}
}
