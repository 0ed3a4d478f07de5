/*
 * Lets a table cell edit the text of a transition condition in place, writing the result back to
 * the entry and refreshing the views that show it. Each edit gets a new text editor bound to the
 * editor's transition table.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.aldetec.util.string.StringUtils;

/**
 * Enables user editing (using cell editor) values of conditions
 */
class CellTextEditingSupport extends EditingSupport {

	public CellTextEditingSupport(TransitionEditor editor,
			ColumnViewer cellViewer) {
		super(cellViewer);
		this.editor = editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		// Only entries that already have a non-null name can be edited, so rows without a
		// condition stay read-only.
		NamedIndex item = (NamedIndex) element;
		return item.name != null;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return new TextCellEditor(editor.transitionViewer.getTable());
	}

	@Override
	protected Object getValue(Object element) {
		String name = ((NamedIndex) element).name;
		return name != null ? name : "";
	}

	@Override
	protected void setValue(Object element, Object value) {
		// an empty condition is stored as "true"
		((NamedIndex) element).name = StringUtils.isEmpty((String) value) ? "true" : (String) value;
		// The row is redrawn first. The info panel is refreshed only when it shows this same
		// entry, compared by identity, so a panel showing another entry is left alone.
		editor.transitionViewer.update(element, null);
		if (editor.infoPanel.getValue() == element) {
			editor.infoPanel.refreshEditor();
		}
	}

	final TransitionEditor editor;

}
