/*
 * Pushes the max-length spinner's current value into the panel's setter each time the spinner
 * reports a selection.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecondarySelectionAdapter extends SelectionAdapter {

	final PrefixSelectorPanel dialog;
	
	SecondarySelectionAdapter(PrefixSelectorPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.setMaxLength(dialog.maxLengthSpinner.getSelection());
	}
	
}
