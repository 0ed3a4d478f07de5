/*
 * Toolbar handler that takes the current selection of the editor's transition viewer and passes it
 * to the editor for removal.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

class RemoveSelectedAdapter extends SelectionAdapter {				
	final ToolBar toolBar;
	final TransitionEditor editor;
	
	RemoveSelectedAdapter(TransitionEditor owner, ToolBar toolBar) {
		this.editor = owner;
		this.toolBar = toolBar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		// Focus moves to the toolbar before the selection is read and handed on.
		toolBar.setFocus();
		IStructuredSelection selection = (IStructuredSelection) editor.transitionViewer.getSelection();
		editor.removeSelected(selection);
	}	
}
