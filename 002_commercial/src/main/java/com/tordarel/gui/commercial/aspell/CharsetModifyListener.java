/*
 * Keeps the charset property of the owning RangeLookupTablePage in step with its charset combo,
 * then revalidates the page.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class CharsetModifyListener implements ModifyListener {

	final RangeLookupTablePage owner;

	CharsetModifyListener(RangeLookupTablePage rangeLookupTablePage) {
		owner = rangeLookupTablePage;
	}

	public void modifyText(ModifyEvent e) { 
		// the default charset is not stored as a property
		if (!owner.charsetCombo.getText().equals("ISO-8859-1")) {
			owner.getProperties().setProperty(RangeLookupTablePage.CHARSET_KEY, owner.charsetCombo.getText());
		} else {
			owner.getProperties().remove(RangeLookupTablePage.CHARSET_KEY);
		}
		// Validation runs after both branches, so the page reacts to a removed key as well as to a
		// newly set value.
		owner.validate();
	}
}
