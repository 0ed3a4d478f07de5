/*
 * Labels each row with a "$" followed by the entry's position, so position 3 shows as "$3".
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Shows variable names in table
 */
class VariableLabelProvider extends ColumnLabelProvider {
	@Override
	public String getText(Object element) {
		return "$" + ((MetadataEntry) element).position;
	}
}
