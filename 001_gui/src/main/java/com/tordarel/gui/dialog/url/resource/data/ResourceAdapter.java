package com.tordarel.gui.dialog.url.resource.data;

import com.tordarel.gui.dialog.url.URLDialogDataElement;

/**
 * Receives the events of a browser; the methods do nothing unless overridden.
 */
public class ResourceAdapter {

	/**
	 * The selected entries changed.
	 */
	public void selectionChanged(URLDialogDataElement[] dialogElementsList) {
	}

	/**
	 * The entries were chosen (double-click on files).
	 */
	public void resourceSelected(URLDialogDataElement[] dialogElementsList) {
	}

	/**
	 * The browser now shows another directory.
	 */
	public void directoryChanged(URLDialogDataElement dialogElement) {
	}
}
