package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

/** 
 * Shows state dependent lists of conditions in cells
 */
class CellLabelProvider2 extends ColumnLabelProvider {
	
	@Override
	public String getText(Object element) {
		if (element instanceof MetadataEntry) {
			MetadataEntry transition = (MetadataEntry) element;
			return transition.name != null ? transition.name : "";
		} else if (element instanceof FieldSlot) {
			FieldSlot slot = (FieldSlot) element;
			// Two leading spaces indent field slot rows relative to transition rows.
			return "  " + editor.formatFieldType(slot.metadata);
		} else {
			// Any other element type shows this fixed text instead of throwing.
			return "unexpected element type";
		}
	}
	
	@Override
	public Color getForeground(Object element) {
		if (element instanceof MetadataEntry) {
			// Transition rows always get the editor's gray foreground; every other row keeps the
			// default colour.
			return TransitionEditor.grayColor;
		} else {
			return null;
		}
	}

	CellLabelProvider2(TransitionEditor editor) {
		this.editor = editor;
	}

	final TransitionEditor editor;

}
