package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Modify listener for the locale combo. Stores the selected locale in the page properties,
 * or removes the property when the system default is selected.
 */
class PropertyModifyListener implements ModifyListener {
	
	private final RangeLookupTablePage page;
	
	PropertyModifyListener(RangeLookupTablePage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// The label must match the combo item text exactly. Choosing it removes the locale
		// property instead of storing the label as a locale.
		if (!page.localeCombo.getText().equals("[system default]")) {
			page.getProperties().setProperty(RangeLookupTablePage.LOCALE_KEY, page.localeCombo.getText());
		}
		else {
			page.getProperties().remove(RangeLookupTablePage.LOCALE_KEY);
		}
		// Revalidated on every change so the page's completion state follows the selection.
		page.validate();		
	}
	
}
