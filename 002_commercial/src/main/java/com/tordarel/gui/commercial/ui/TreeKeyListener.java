/*
 * When DEL is released, clears the value of every expression source selected in the owner's
 * outputs viewer and refreshes each one. The owner's helper item is skipped. The owner's info
 * panel is then refreshed once for the whole selection.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * DEL in the output tree clears the mapping of the selected ports and fields.
 */
class TreeKeyListener extends KeyAdapter {

	final TransitionEditor owner;

	TreeKeyListener(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.keyCode != SWT.DEL) {
			return;
		}
		for (Object item : ((IStructuredSelection) owner.outputsViewer.getSelection()).toList()) {
			// The helper item keeps its value even when it is part of the selection.
			if (item instanceof ExpressionSource && item != owner.helper) {
				((ExpressionSource) item).setValue(null);
				((ExpressionSource) item).refresh();
			}
		}
		owner.infoPanel.refreshEditor();
	}
}
