/*
 * Shows each row's PropertyEntry key as the column text; an element of any other type throws
 * ClassCastException.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameLabelProvider2 extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		return ((PropertyEntry)element).key;
	}
}
