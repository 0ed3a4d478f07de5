/*
 * Makes the value column of the panel's property table editable as free text. Every row can be
 * edited, and the text is written into PropertyEntry.value before that row is redrawn.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

class ValueEditingSupport extends EditingSupport {
	final PrefixSelectorPanel owner;

	public ValueEditingSupport(PrefixSelectorPanel owner, TableViewer viewer) {
		super(viewer);
		this.owner = owner;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return new TextCellEditor(owner.propertyViewer.getTable());
	}

	@Override
	protected Object getValue(Object element) {
		// Supplies the current value as the editor's starting text.
		return ((PropertyEntry) element).value;
	}

	@Override
	protected void setValue(Object element, Object value) {
		((PropertyEntry) element).value = (String) value;
		// Redraws the edited row so the table shows the new value.
		owner.propertyViewer.update(element, null);
	}

}
