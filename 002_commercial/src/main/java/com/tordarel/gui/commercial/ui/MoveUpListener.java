/*
 * Handles the "Move up" button of the transition table. It moves the focus to the tool bar and
 * then asks the transition editor to move the rows currently selected in its transitionViewer.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * "Move up" of the transition table.
 */
class MoveUpListener extends SelectionAdapter {

	final TransitionEditor editor;
	final ToolBar toolBar;

	MoveUpListener(TransitionEditor editor, ToolBar toolBar) {
		this.editor = editor;
		this.toolBar = toolBar;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		toolBar.setFocus();
		editor.moveUp((IStructuredSelection) editor.transitionViewer.getSelection());
	}
}
