/*
 * Labels each node with SchemaEditor.typeLabel, matching the value the editing support reads.
 * Nodes with validation errors are marked by ERROR_COLOR and a tooltip holding their error. The
 * provider reads the owner's validator, so it relies on refreshView validating before the viewer
 * refreshes.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

class SchemaLabelProvider extends ColumnLabelProvider {

	final SchemaEditor owner;
	
	SchemaLabelProvider(SchemaEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		return owner.typeLabel(element);
	}
	
	@Override
	public Color getBackground(Object element) {
		if (element instanceof SchemaObject && owner.validator.containsError((SchemaObject) element)) {
			return SchemaEditor.ERROR_COLOR;
		}
		return super.getBackground(element);
	}
	
	@Override
	public String getToolTipText(Object element) {
		if (element instanceof SchemaObject) {
			return owner.validator.getError((SchemaObject) element);
		}
		return super.getToolTipText(element);
	}
	
}
