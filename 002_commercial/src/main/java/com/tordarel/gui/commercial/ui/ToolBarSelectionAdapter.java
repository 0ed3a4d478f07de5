package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Behaviour of widget selection in a tool bar
 */
class ToolBarSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Focus moves to the tool bar, away from the table, before moving the selected transitions
		// down.
		toolBar.setFocus();
		editor.moveDown((IStructuredSelection) editor.transitionViewer.getSelection());
	}
	
	ToolBarSelectionAdapter(TransitionEditor editor, ToolBar toolBar) {
		this.editor = editor;
		this.toolBar = toolBar;
	}
	
	final ToolBar toolBar;
	final TransitionEditor editor;

}
