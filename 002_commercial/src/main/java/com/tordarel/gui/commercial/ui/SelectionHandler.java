/*
 * Both normal and default selection events on the widget this is attached to trigger a status
 * refresh on the target SourceViewerComposite.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectionHandler implements SelectionListener {
	
	SelectionHandler(SourceViewerComposite ed) {this.target = ed;}

	public void widgetSelected(SelectionEvent e) {
		target.updateStatus();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		target.updateStatus();
	}

	final SourceViewerComposite target;
	
}
