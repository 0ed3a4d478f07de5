/*
 * Names a grouping node and adds nothing to VisualElement's child list and name.
 */
package com.tordarel.gui.editors.transform.model;

/**
 * A node grouping fields of a port.
 */
public class GroupTE extends VisualElement {

	public GroupTE(VisualNode visualParent, String name) {
		super(visualParent, name);
	}
}
