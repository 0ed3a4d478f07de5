/*
 * On each radio selection event, enables the port editor only when the localhost button is
 * selected and the host editor only when the custom button is selected.
 */
package com.tordarel.gui.jmx.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LocalHostListener extends SelectionAdapter {
	
	final PreferencePage page;
			
	LocalHostListener(PreferencePage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent e) {
		page.portEditor.setEnabled(page.localHostButton.getSelection(), page.hostFieldsComposite);
		page.hostEditor.setEnabled(page.customHostButton.getSelection(), page.hostFieldsComposite);
	}
}
