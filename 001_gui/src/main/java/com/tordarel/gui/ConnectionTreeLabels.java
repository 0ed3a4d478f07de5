package com.tordarel.gui;

import org.eclipse.swt.graphics.Image;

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

	/**
	 * @return the icon of the connection in the outline, shared (not to be disposed)
	 */
	Image getImage();
}
