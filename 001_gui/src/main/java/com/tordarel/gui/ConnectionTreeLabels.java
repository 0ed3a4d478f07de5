package com.tordarel.gui;

/**
 * Labels of a connection in the graph outline, given by its connection type.
 */
public interface ConnectionTreeLabels {

	/**
	 * @return the label of the connection in the outline
	 */
	String getLabel();

	/**
	 * @return the name of the connection shown in dialogs
	 */
	String getDisplayName();
}
