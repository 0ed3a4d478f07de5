package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionSyncListener implements ISelectionChangedListener {

	final TransitionEditor owner;
	
	SelectionSyncListener(TransitionEditor owner) {
		this.owner = owner;
	}

	/**
	 * On any selection change, the info panel shows the item selected in outputsViewer,
	 * whichever viewer fired the event.
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.infoPanel.setExpression(owner.resolveSelectedItem(owner.outputsViewer));
	}

}
