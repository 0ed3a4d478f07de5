/*
 * Selection listener that resolves the selected item of the transition viewer and shows its
 * expression in the owner's info panel at each selection change.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Shows the condition of the selected transition in the info panel.
 */
class PostSelectionListener implements ISelectionChangedListener {

	final TransitionEditor owner;

	PostSelectionListener(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		owner.infoPanel.setExpression(owner.resolveSelectedItem(owner.transitionViewer));
	}
}
