/*
 * Dispatch listener that answers whether an address can be handled by delegating to the panel's
 * inherited check through superCanHandleAddress.
 */
package com.tordarel.gui.hadoop.urldialog;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.data.URLDispatchHandler;

class HdfsDispatchHandler implements URLDispatchHandler {
	final HdfsResourcePanel panel;
	
	HdfsDispatchHandler(HdfsResourcePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public boolean canHandleAddress(URLDialogDataElement dialogElement) {
		return panel.superCanHandleAddress(dialogElement);
	}

}
