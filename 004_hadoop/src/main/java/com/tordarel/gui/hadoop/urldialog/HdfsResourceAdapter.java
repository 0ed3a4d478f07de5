/*
 * File listener that forwards selection events to the panel. On a directory change it updates the
 * address combo, notifies the panel's listeners, and then records the element in history.
 */
package com.tordarel.gui.hadoop.urldialog;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.data.ResourceAdapter;

class HdfsResourceAdapter extends ResourceAdapter {
	final HdfsResourcePanel panel;
	
	HdfsResourceAdapter(HdfsResourcePanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectionChanged(URLDialogDataElement[] dialogElementsList) {
		panel.fireSelectionChanged(dialogElementsList);
	}

	@Override
	public void resourceSelected(URLDialogDataElement[] dialogElementsList) {
		panel.fireResourceSelected(dialogElementsList);
	}

	@Override
	public void directoryChanged(URLDialogDataElement dialogElement) {
		// An empty original address leaves the combo text as it is, but listeners and history are
		// still updated.
		if (dialogElement.getURLDataOriginal().length() > 0) {
			panel.addressCombo.setText(dialogElement.getURLDataInfered());
		}
		panel.fireDirectoryChanged(dialogElement);
		panel.history.addHistoryElement(dialogElement);
	}

}
