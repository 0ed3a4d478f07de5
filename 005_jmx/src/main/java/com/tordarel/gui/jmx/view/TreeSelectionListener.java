/*
 * Enables the copy action while the tree selection is non-empty and disables it when the selection
 * clears, so copying needs at least one selected row.
 */
package com.tordarel.gui.jmx.view;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class TreeSelectionListener implements ISelectionChangedListener {
	
	final JmxView view;
	
	TreeSelectionListener(JmxView view) {
		this.view = view;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		view.copyAction.setEnabled(!selection.isEmpty()); // see JmxView#copyToClipboard() 
	}

}
