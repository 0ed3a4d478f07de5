/*
 * Closes the panel's model when its widget is selected; the event's details are not used.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PanelSelectionAdapter extends SelectionAdapter {

	final UndockableToolComposite panel;

	PanelSelectionAdapter(UndockableToolComposite panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		panel.model.close();
	}

}
