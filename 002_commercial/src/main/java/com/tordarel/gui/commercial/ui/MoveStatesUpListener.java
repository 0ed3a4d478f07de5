/*
 * Button handler that moves focus to the toolbar, then passes the state table's current selection
 * to the owner's moveStatesUp.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

class MoveStatesUpListener extends SelectionAdapter {
	final StateEditor owner;
	final ToolBar bar;

	MoveStatesUpListener(StateEditor owner, ToolBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}

	public void widgetSelected(SelectionEvent e) {
		bar.setFocus();
		// The cast needs the state viewer to give a structured selection.
		owner.moveStatesUp((IStructuredSelection) owner.stateViewer.getSelection());
	}
}
