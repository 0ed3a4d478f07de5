package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Selection listener that notifies the owner dialog about a selected tab.
 *
 */
class ActionSelectionListener implements SelectionListener {
	
	/** Owner dialog */
	final AutomatonEditor owner;

	ActionSelectionListener(AutomatonEditor owner) {
		this.owner = owner;
	}

	/**
	 * Calls {@link AutomatonEditor#onTabSelected()}.
	 */
	@Override
	public void widgetSelected(SelectionEvent evt) {
		owner.onTabSelected();
	}

	/**
	 * Calls {@link AutomatonEditor#onTabSelected()}.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent evt) {
		// Default selection runs the same handler as a normal selection.
		owner.onTabSelected();
	}

}
