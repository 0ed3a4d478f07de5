/*
 * Runs the connection test of the owning HadoopConnectionPropertiesPage whenever the button is
 * selected.
 */
package com.tordarel.gui.hadoop;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Button listener for connection test.
 */
class HadoopConnectionButtonListener implements SelectionListener {
	
	final HadoopConnectionPropertiesPage owner;

	HadoopConnectionButtonListener(HadoopConnectionPropertiesPage owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.testConnection();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Default selection, such as pressing Enter on the button, takes the same test path.
		widgetSelected(e);
	}
}
