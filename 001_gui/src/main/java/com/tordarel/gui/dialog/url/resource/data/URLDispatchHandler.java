package com.tordarel.gui.dialog.url.resource.data;

import com.tordarel.gui.dialog.url.URLDialogDataElement;

/**
 * Decides whether a browser shows an address itself.
 */
public interface URLDispatchHandler {

	/**
	 * @return true when the address belongs to this browser
	 */
	boolean canHandleAddress(URLDialogDataElement dialogElement);
}
