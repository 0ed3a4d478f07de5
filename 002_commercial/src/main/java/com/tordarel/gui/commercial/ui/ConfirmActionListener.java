/*
 * Calls the transition editor's editActions whenever the attached widget is selected; the listener
 * keeps no state besides that target.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Starts editing the actions of the transition editor.
 */
class ConfirmActionListener extends SelectionAdapter {

	final TransitionEditor target;

	ConfirmActionListener(TransitionEditor selectionField) {
		super();
		this.target = selectionField;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		target.editActions();
	}

}
