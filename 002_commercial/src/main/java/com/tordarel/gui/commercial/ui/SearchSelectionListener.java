/*
 * Each time a selection event arrives, copies the selection state of caseSensitiveButton into the
 * owner panel's case-sensitivity setting.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SearchSelectionListener extends SelectionAdapter {

	final PrefixSelectorPanel owner;

	SearchSelectionListener(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.setCaseSensitive(owner.caseSensitiveButton.getSelection());
	}
}
