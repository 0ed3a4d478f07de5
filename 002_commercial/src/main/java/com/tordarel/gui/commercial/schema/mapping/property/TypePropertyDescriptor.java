/*
 * Wraps a KindPropertyDescriptor as a sheet entry identified by its kind, so
 * ObjectNodePropertySource can answer its value.
 */
package com.tordarel.gui.commercial.schema.mapping.property;

import com.tordarel.gui.PropertyDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class TypePropertyDescriptor extends PropertyDescriptorBase {

	public TypePropertyDescriptor(KindPropertyDescriptor property) {
		super(property);
	}

	/**
	 * No cell editor is created, so the property sheet shows the value without letting it be
	 * edited.
	 */
	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return null;
	}

	@Override
	public Object getId() {
		return ((KindPropertyDescriptor)property).getType();
	}
	
	@Override
	public boolean isCompatibleWith(IPropertyDescriptor anotherProperty) {
		return ((KindPropertyDescriptor)property).getType().equals(anotherProperty.getId());
	}

}
