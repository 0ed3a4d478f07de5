/*
 * Lets a column viewer toggle booleans stored in the array the caller passed in, where each row
 * element is an Integer index into that array. Edits write straight into that shared array, so the
 * owner reads the new flags from it without any copy-back.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.widgets.Composite;

class CheckboxEditingSupport extends EditingSupport {
	private boolean[] enabledFlags;
	final TransitionEditor owner;

	public CheckboxEditingSupport(TransitionEditor owner, ColumnViewer viewer, boolean[] flags){
		super(viewer);
		this.owner = owner;
		enabledFlags = flags;
	}

	@Override
	protected boolean canEdit(Object element){
		// Rows whose index is at or past the array's end are shown but stay read-only; with three
		// flags, element 3 is not editable.
		return (((Integer)element) < enabledFlags.length);
	}

	@Override
	protected CellEditor getCellEditor(Object element){
		return new CheckboxCellEditor((Composite) this.getViewer().getControl());
	}

	@Override
	protected Object getValue(Object element){
		return enabledFlags[(Integer)element];
	}

	@Override
	protected void setValue(Object element, Object value){
		enabledFlags[((Integer)element).intValue()] = ((Boolean)value).booleanValue();
		// Redraws only this row so the checkbox image matches the flag just stored.
		this.getViewer().update(element, null);
	}
}
