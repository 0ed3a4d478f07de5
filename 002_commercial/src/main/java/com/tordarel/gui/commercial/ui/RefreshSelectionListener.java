/*
 * Redisplays the owner's current item whenever its widget is selected.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {

	final PrefixEditor owner;

	RefreshSelectionListener(PrefixEditor owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The item is saved before showing null, so the same entry can be shown again once the
		// view has been cleared.
		final PropertyEntry item = owner.currentItem;

		owner.showItem((PropertyEntry)null);
		owner.showItem(item);
	}
}
