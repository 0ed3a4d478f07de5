/*
 * Listens for text changes and, on each one, passes the owner panel's current recordDelimiterCombo
 * text to its setRecordDelimiter.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FilterTextListener implements ModifyListener {

	final PrefixSelectorPanel owner;
	
	FilterTextListener(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		owner.setRecordDelimiter(owner.recordDelimiterCombo.getText());
	}
}
