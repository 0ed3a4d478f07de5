/*
 * Copies the owning RangeLookupTablePage's name text into NAME_KEY on every edit and revalidates,
 * so an empty name is stored as an empty string rather than removed.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class NameModifyListener implements ModifyListener {

	final RangeLookupTablePage owner;

	NameModifyListener(RangeLookupTablePage rangeLookupTablePage) {
		owner = rangeLookupTablePage;
	}

	public void modifyText(ModifyEvent e) { 
		owner.getProperties().setProperty(RangeLookupTablePage.NAME_KEY, owner.nameText.getText());
		owner.validate();
	}
}
