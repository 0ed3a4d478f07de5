/*
 * Each key press and key release in the widget this listens to triggers a status refresh on the
 * target SourceViewerComposite.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class KeyHandler implements KeyListener {
	
	KeyHandler(SourceViewerComposite ed) {this.target = ed;}

	public void keyPressed(KeyEvent e) {
		target.updateStatus();
	}

	public void keyReleased(KeyEvent e) {
		target.updateStatus();
	}

	final SourceViewerComposite target;
}
