package com.tordarel.gui.editors.transform.model;

import java.util.List;

/**
 * A node shown in the transform editor's trees.
 */
public interface VisualNode extends VisualParent {

	/**
	 * Children shown under this node.
	 */
	public List getVisualChildren();

	/**
	 * The label of this node.
	 */
	public String getVisualName();
}
