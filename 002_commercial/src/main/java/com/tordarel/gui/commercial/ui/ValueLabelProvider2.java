package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Shows the entry's name, or an empty string if it has none.
 */
class ValueLabelProvider2 extends ColumnLabelProvider {
	
	@Override
	public String getText(Object element) {
		// Every element shown by this provider must be a MetadataEntry, or the cast throws
		// ClassCastException.
		String name = ((MetadataEntry) element).name;
		return name != null ? name : "";
	}

}
