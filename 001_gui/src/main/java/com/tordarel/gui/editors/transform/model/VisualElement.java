/*
 * Stores a fixed name, a parent given at construction and a mutable child list that
 * getVisualChildren hands out directly.
 */
package com.tordarel.gui.editors.transform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named node of the transform editor's trees.
 */
public class VisualElement implements VisualNode {

	/**
	 * A raw, protected list, so subclasses and callers of getVisualChildren can add any object, as
	 * the FieldTE children are.
	 */
	protected final List visualChildren = new ArrayList();
	private final VisualParent parent;
	private final String name;

	public VisualElement(VisualParent parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public void addVisualChild(Object child) {
		visualChildren.add(child);
	}

	public List getVisualChildren() {
		return visualChildren;
	}

	public String getVisualName() {
		return name;
	}

	/**
	 * The node this one is shown under.
	 */
	public VisualParent getParent() {
		return parent;
	}
}
