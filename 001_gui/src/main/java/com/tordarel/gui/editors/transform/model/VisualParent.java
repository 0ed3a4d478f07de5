package com.tordarel.gui.editors.transform.model;

/**
 * A node of the transform editor's trees that holds children.
 */
public interface VisualParent {

	/**
	 * Appends a child shown under this node.
	 */
	public void addVisualChild(Object child);
}
