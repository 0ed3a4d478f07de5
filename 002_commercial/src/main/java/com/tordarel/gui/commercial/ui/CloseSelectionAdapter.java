/*
 * Handles a tool-bar close button by first moving focus to the tool bar and then asking the
 * dockable preview dialog to run its shell-close handling.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Behaviour of widget selection in a tool bar
 */
class CloseSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(SelectionEvent e) {
		toolBar.setFocus();
		dialog.handleShellCloseEvent();
	}

	CloseSelectionAdapter(DockablePreviewDialog dialog, ToolBar toolBar) {
		this.dialog = dialog;
		this.toolBar = toolBar;
	}

	final ToolBar toolBar;
	final DockablePreviewDialog dialog;

}
