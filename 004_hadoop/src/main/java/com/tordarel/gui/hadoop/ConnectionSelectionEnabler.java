/*
 * Keeps an action's enabled state in step with the libraries viewer of a
 * HadoopConnectionComposite, enabling it only while that viewer has a non-empty selection.
 */
package com.tordarel.gui.hadoop;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Listener that enables/disables an action depending on the libraries viewer selection.
 */
class ConnectionSelectionEnabler implements ISelectionChangedListener {
	
	final Action action;
	final HadoopConnectionComposite owner;
	
	ConnectionSelectionEnabler(HadoopConnectionComposite owner, Action action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Reads the owner's viewer, not the event, so the result follows what the viewer holds
		// now.
		action.setEnabled(!owner.librariesViewer.getSelection().isEmpty());
	}
}
