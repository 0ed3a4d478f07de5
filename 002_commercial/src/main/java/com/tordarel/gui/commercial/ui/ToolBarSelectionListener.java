package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Listener for toolbar in metadata view.
 *
 */
class ToolBarSelectionListener extends SelectionAdapter {

	final ToolBar toolBar;
	final StateEditor owner;

	ToolBarSelectionListener(StateEditor owner, ToolBar toolBar) {
		super();
		this.owner = owner;
		this.toolBar = toolBar;
	}

	/**
	 * Returns focus to the toolbar and moves the selected states down.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		toolBar.setFocus();
		owner.moveStatesDown((IStructuredSelection)owner.stateViewer.getSelection());
	}

}
