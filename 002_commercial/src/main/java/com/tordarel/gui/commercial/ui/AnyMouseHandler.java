/*
 * Each double-click, press or release of the mouse on the widget this is attached to triggers a
 * status refresh on the target SourceViewerComposite.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class AnyMouseHandler implements MouseListener {
	
	AnyMouseHandler(SourceViewerComposite ed) {this.target = ed;}

	public void mouseDoubleClick(MouseEvent e) {
		target.updateStatus();
	}

	public void mouseDown(MouseEvent e) {
		target.updateStatus();
	}

	public void mouseUp(MouseEvent e) {
		target.updateStatus();
	}

	final SourceViewerComposite target;
}
