/*
 * Forwards every text modification to the owning ExpressionEditor's revalidate and ignores the
 * event's details.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ModifyRevalidateListener implements ModifyListener {

	final ExpressionEditor owner;

	ModifyRevalidateListener(ExpressionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		owner.revalidate();
	}

}
