/*
 * Makes the key column of the panel's property table editable as free text. Every row can be
 * edited, and the text is written into PropertyEntry.key before that row is redrawn.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

class KeyEditingSupport extends EditingSupport {
	final PrefixSelectorPanel owner;

	public KeyEditingSupport(PrefixSelectorPanel owner, TableViewer viewer) {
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
		return ((PropertyEntry) element).key;
	}

	@Override
	protected void setValue(Object element, Object value) {
		PropertyEntry entry = (PropertyEntry) element;
		// The cast assumes the text cell editor yields a String; the text is stored exactly as
		// typed.
		entry.key = (String) value;
		// Redraws the edited row so the table shows the new key.
		owner.propertyViewer.update(entry, null);
	}

}
