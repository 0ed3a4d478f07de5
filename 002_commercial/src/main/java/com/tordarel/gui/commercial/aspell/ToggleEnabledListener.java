/*
 * Stores the internationalization checkbox state under I18N_KEY as "true" or "false". It enables
 * the locale combo and its label only while the box is ticked.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;

class ToggleEnabledListener extends SelectionAdapter {

	final RangeLookupTablePage owner;
	final Label label;

	ToggleEnabledListener(RangeLookupTablePage rangeLookupTablePage, Label localeLabel) {
		owner = rangeLookupTablePage;
		label = localeLabel;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.getProperties().setProperty(RangeLookupTablePage.I18N_KEY, String.valueOf(((Button)e.getSource()).getSelection()));
		if (((Button)e.getSource()).getSelection()) {
			owner.localeCombo.setEnabled(true);
		} else {
			owner.localeCombo.setEnabled(false);
		}
		// The label copies the combo's state, so the two never disagree.
		label.setEnabled(owner.localeCombo.getEnabled());
	}
}
