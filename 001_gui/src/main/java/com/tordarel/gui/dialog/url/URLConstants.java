package com.tordarel.gui.dialog.url;

/**
 * Constants of the URL dialog.
 */
public class URLConstants {

	/** Name of the current directory entry. */
	public static final String CURRENT_DIR = "."; //$NON-NLS-1$
}
