package com.tordarel.gui;

/**
 * The editor of a tree mapping, told to show the mapping anew after a change.
 */
public interface EditDomain {

	/**
	 * Checks and shows the mapping anew.
	 */
	void refreshView();

	/**
	 * Checks and shows the mapping anew.
	 */
	void refresh();
}
