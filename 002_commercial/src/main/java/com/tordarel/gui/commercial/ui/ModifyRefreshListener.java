/*
 * Forwards every text modification to the owning ExpressionEditor's refresh and ignores the
 * event's details.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ModifyRefreshListener implements ModifyListener {

	final ExpressionEditor owner;

	ModifyRefreshListener(ExpressionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		owner.refresh();
	}

}
