package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionSyncListener implements ISelectionChangedListener {

	final TransitionEditor owner;
	
	SelectionSyncListener(TransitionEditor owner) {
		this.owner = owner;
	}

	/**
	 * On any selection change, the info panel is refreshed from access$300 on outputsViewer,
	 * whichever viewer fired the event.
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.infoPanel.describeRule(TransitionEditor.access$300(owner, owner.outputsViewer));
	}

}
