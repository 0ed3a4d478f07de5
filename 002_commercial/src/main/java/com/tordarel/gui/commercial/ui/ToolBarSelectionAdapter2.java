package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

class ToolBarSelectionAdapter2 extends SelectionAdapter {

	final ToolBar toolBar;
	final TransitionEditor editor;
	
	ToolBarSelectionAdapter2(TransitionEditor editor, ToolBar toolBar) {
		this.editor = editor;
		this.toolBar = toolBar;
	}
	
	/**
	 * Any selection on the tool bar adds a transition; the event itself is not inspected.
	 */
	public void widgetSelected(SelectionEvent e) {
		toolBar.setFocus();
		editor.addTransition();
	}
}
