/*
 * Property sheet row for a mapping property whose cell editor depends on what it was built with:
 * no editor for the path, a text editor without values, a read-only combo over a fixed list of
 * values otherwise.
 */
package com.tordarel.gui;

import com.tordarel.gui.editors.metadata.type.attribute.type.DataTypeProvider;

import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A row of a mapping node's property sheet, edited as text or chosen from the values of a provider;
 * the path is shown only.
 */
public class MappingPropertyDescriptor extends PropertyDescriptor {

	private final String[] values;

	public MappingPropertyDescriptor(MappingProperty property, String label) {
		this(property, label, (String[]) null);
	}

	/**
	 * @param types the data types the value is chosen from
	 */
	public MappingPropertyDescriptor(MappingProperty property, String label, DataTypeProvider types) {
		this(property, label, types.getTypes());
	}

	MappingPropertyDescriptor(MappingProperty property, String label, String[] values) {
		super(property, label);
		this.values = values;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		// Compared by identity, so the path row has no cell editor and stays read-only.
		if (getId() == MappingProperty.PATH) {
			return null;
		}
		if (values == null) {
			return new TextCellEditor(parent);
		}
		// READ_ONLY keeps the value to one of the listed texts; for example, the boolean row
		// offers only "true" and "false".
		ComboBoxViewerCellEditor editor = new ComboBoxViewerCellEditor(parent, SWT.READ_ONLY);
		editor.setContentProvider(ArrayContentProvider.getInstance());
		editor.setInput(values);
		return editor;
	}
}
