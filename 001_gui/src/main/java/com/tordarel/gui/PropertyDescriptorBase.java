/*
 * Describes one read-only text row whose id is the given property object. The row is labelled by
 * an AttributeDescriptorBase's name, or else by the property's string form.
 */
package com.tordarel.gui;

import com.tordarel.gui.editors.metadata.type.attribute.AttributeDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * A row of a property sheet described by an attribute descriptor: named by it, shown as text.
 */
public class PropertyDescriptorBase implements IPropertyDescriptor {

	protected final Object property;

	public PropertyDescriptorBase(Object property) {
		this.property = property;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		// No cell editor, so the property sheet can't edit this row.
		return null;
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public String getDescription() {
		return getDisplayName();
	}

	@Override
	public String getDisplayName() {
		// Other ids are shown through String.valueOf, so a null property shows as "null".
		return property instanceof AttributeDescriptorBase ? ((AttributeDescriptorBase) property).getName() : String.valueOf(property);
	}

	@Override
	public String[] getFilterFlags() {
		return null;
	}

	@Override
	public Object getHelpContextIds() {
		return null;
	}

	@Override
	public Object getId() {
		return property;
	}

	@Override
	public ILabelProvider getLabelProvider() {
		// A plain LabelProvider, which shows the value's toString.
		return new LabelProvider();
	}

	@Override
	public boolean isCompatibleWith(IPropertyDescriptor anotherProperty) {
		// Rows with equal ids count as the same row when several objects are shown at once.
		return getId().equals(anotherProperty.getId());
	}
}
