/*
 * Passes a selection on the panel's control straight to apply on the panel's host; the listener
 * holds no state besides the panel.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Moves the overview from its tab into a window of its own.
 */
class UndockSelectionListener extends SelectionAdapter {

	final UndockToolbarComposite panel;

	UndockSelectionListener(UndockToolbarComposite panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		panel.host.apply();
	}
}
