/*
 * Calls applyPrefix on the owning PrefixEditor after every change to the watched text.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener {

	final PrefixEditor owner;

	TextChangeListener(PrefixEditor owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		owner.applyPrefix();
	}
}
