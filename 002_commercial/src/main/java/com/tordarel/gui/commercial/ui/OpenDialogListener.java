/*
 * Forwards each selection event to createSelectorClass on the owning prefix selector panel,
 * without passing any event data.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards the selection to the owning panel.
 */
class OpenDialogListener extends SelectionAdapter {

	final PrefixSelectorPanel owner;
	
	OpenDialogListener(PrefixSelectorPanel editor) {
		super();
		this.owner = editor;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		owner.createSelectorClass();
	}
	
}
