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
	 * Returns focus to the toolbar and updates the tool items for the current selection.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Focus goes to the toolbar first. The tool items are then recomputed from the state
		// viewer's current selection, cast to a structured selection.
		toolBar.setFocus();
		owner.updateToolItems((IStructuredSelection)owner.stateViewer.getSelection());
	}

}
