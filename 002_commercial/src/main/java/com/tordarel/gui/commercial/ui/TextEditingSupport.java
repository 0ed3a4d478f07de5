/*
 * Lets a state table cell edit a state's name as free text. A null edit is stored as an empty
 * name. After each change the editor is notified, the row is redrawn and both the initial-state
 * and final-state combos are refreshed.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * Enables user editing of names of states.
 */
class TextEditingSupport extends EditingSupport {

	public TextEditingSupport(StateEditor editor, ColumnViewer cellViewer) {
		super(cellViewer);
		this.editor = editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return new TextCellEditor(editor.stateViewer.getTable());
	}

	@Override
	protected Object getValue(Object element) {
		String name = ((MetadataEntry) element).name;
		return name != null ? name : "";
	}

	@Override
	protected void setValue(Object element, Object value) {
		((MetadataEntry) element).name = value == null ? "" : (String) value;
		// The two combos are refreshed because they list state names, so a rename shows up there
		// straight away.
		editor.notifyChanged();
		editor.stateViewer.update(element, null);
		editor.initialStateCombo.refresh();
		editor.finalStateCombo.refresh();
	}

	final StateEditor editor;

}
