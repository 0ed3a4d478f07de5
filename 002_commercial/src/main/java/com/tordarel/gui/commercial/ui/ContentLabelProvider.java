package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

/**
 * Shows type numbers in cell labels.
 */
class ContentLabelProvider extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof MetadataEntry) {
			MetadataEntry metadata = (MetadataEntry) element;
			// Entries show "$" plus their position and slots show their bare index, e.g. "$2" and
			// "2".
			return "$" + metadata.position;
		} else if (element instanceof FieldSlot) {
			return String.valueOf(((FieldSlot) element).index);
		} else {
			return "unexpected element type";
		}
	}

	@Override
	public Color getForeground(Object element) {
		if (element instanceof MetadataEntry) {
			MetadataEntry transition = (MetadataEntry) element;
			// Entries that carry graph metadata keep the default colour; entries without it are
			// drawn in the editor's gray colour.
			if (transition.getGraphMetadata() != null) {
				return null;
			} else {
				return TransitionEditor.grayColor;
			}
		} else {
			return null;
		}
	}

	ContentLabelProvider(TransitionEditor editor) {
		this.editor = editor;
	}

	final TransitionEditor editor;

}
