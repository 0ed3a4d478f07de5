/*
 * Re-runs the range page's validate on every modify event from the widget it is registered on,
 * such as the data panel.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ValidateModifyListener implements ModifyListener {

	final RangeLookupTablePage page;
	
	ValidateModifyListener(RangeLookupTablePage rangeLookupTablePage) {
		page = rangeLookupTablePage;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.validate();
	}

}
