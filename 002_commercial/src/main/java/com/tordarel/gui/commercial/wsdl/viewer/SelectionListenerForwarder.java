/*
 * Relays a tree default selection, such as a double-click, to the viewer's selectionListeners as
 * widgetSelected. It does so only while an operation is selected, so service and port rows are
 * ignored.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectionListenerForwarder extends SelectionAdapter {

	final private WSOperationNameViewer owner;
	
	SelectionListenerForwarder(WSOperationNameViewer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		if (owner.selectedItem != null) {
			for (SelectionListener listener : owner.selectionListeners) {
				listener.widgetSelected(event);
			}
		}
	}
}
