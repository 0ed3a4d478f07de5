/*
 * Labels a rule table column with the type name taken from each property entry's key. The tooltip
 * comes from the panel's description of the rule.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Shows types names in table
 */
class TypeNameLabelProvider extends ColumnLabelProvider {

	final String getTypeName(Object element) {
		return PrefixInputMetadataSelector.propertyKeyGetTypeName(((PropertyEntry) element).key);
	}

	@Override
	public String getText(Object element) {
		return getTypeName(element);
	}

	@Override
	public String getToolTipText(Object element) {
		return panel.describeRule(element);
	}

	TypeNameLabelProvider(PrefixSelectorPanel panel) {
		this.panel = panel;
	}

	final PrefixSelectorPanel panel;

}
