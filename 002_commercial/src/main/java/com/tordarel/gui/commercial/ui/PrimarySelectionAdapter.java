/*
 * Copies the consume-prefix button's checked state into the panel's setter each time that button
 * is selected.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrimarySelectionAdapter extends SelectionAdapter {

	final PrefixSelectorPanel dialog;
	
	PrimarySelectionAdapter(PrefixSelectorPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.setConsumePrefix(dialog.consumePrefixButton.getSelection());
	}
	
}
