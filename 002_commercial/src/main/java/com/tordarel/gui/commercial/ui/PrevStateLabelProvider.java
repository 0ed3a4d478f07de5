/*
 * Labels a rule table column with the previous state encoded in each property entry's key. The
 * tooltip for each row comes from the panel's description of the rule.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Shows states names in table.
 */
class PrevStateLabelProvider extends ColumnLabelProvider {

	final String getStateText(Object element) {
		// The previous-state part is taken from the entry's key. An empty part means the rule
		// applies in any state.
		String keyItem = PrefixInputMetadataSelector.propertyKeyGetPrevState(((PropertyEntry) element).key);
		if (keyItem.isEmpty()) {
			return "Any state";
		}
		else {
			// A non-empty part must parse as an integer. Otherwise Integer.valueOf throws
			// NumberFormatException. State numbers that the model cannot describe are shown as
			// "undefined state".
			return panel.model.describeStateOrDefault(Integer.valueOf(keyItem), "undefined state");
		}
	}

	@Override
	public String getText(Object element) {
		return getStateText(element);
	}

	@Override
	public String getToolTipText(Object element) {
		return panel.describeRule(element);
	}

	PrevStateLabelProvider(PrefixSelectorPanel panel) {
		this.panel = panel;
	}

	final PrefixSelectorPanel panel;

}
