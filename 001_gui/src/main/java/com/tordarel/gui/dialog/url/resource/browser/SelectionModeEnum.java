/*
 * The choice that URLDialog's choosers and workspace filter switch on.
 */
package com.tordarel.gui.dialog.url.resource.browser;

/**
 * What the URL dialog lets the user choose.
 */
public enum SelectionModeEnum {
	FILE_ONLY, DIRECTORY_ONLY, FILE_AND_DIRECTORY
}
