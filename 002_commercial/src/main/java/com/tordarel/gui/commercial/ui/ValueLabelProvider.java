/*
 * Labels a rule table column with each property entry's value field, shown just as it is stored.
 * The panel is kept but is not used for the text.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Shows values in table
 */
class ValueLabelProvider extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		return ((PropertyEntry) element).value;
	}
	
	ValueLabelProvider(PrefixSelectorPanel panel) {
		this.panel = panel;
	}

	final PrefixSelectorPanel panel;
	
}
