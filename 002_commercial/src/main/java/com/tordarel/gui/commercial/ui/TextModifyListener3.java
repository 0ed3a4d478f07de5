/*
 * Each ModifyEvent from the watched text triggers the owning PrefixEditor's applyPrefix.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener3 implements ModifyListener {

	final PrefixEditor owner;

	TextModifyListener3(PrefixEditor owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		owner.applyPrefix();
	}
}
