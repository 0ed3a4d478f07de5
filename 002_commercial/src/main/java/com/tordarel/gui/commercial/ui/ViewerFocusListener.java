/*
 * When its viewer gains focus, shows that viewer's first selected item in the owner's expression
 * panel, or null when none resolves; losing focus does nothing.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class ViewerFocusListener implements FocusListener {

	private StructuredViewer viewer;

	final TransitionEditor owner;

	public ViewerFocusListener(TransitionEditor owner, StructuredViewer viewer) {
		this.owner = owner;
		this.viewer = viewer;
	}

	public void focusGained(FocusEvent e) {
		owner.infoPanel.setExpression(owner.resolveSelectedItem(viewer));
	}

	public void focusLost(FocusEvent e) {
	}
}
