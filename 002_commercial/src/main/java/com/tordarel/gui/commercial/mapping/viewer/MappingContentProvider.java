/*
 * Feeds the JFace tree viewer with the mapping tree of the transform editor. The top-level
 * elements are the children of the mapping's root element. A container's children are its
 * Relation, if it has one, followed by its child nodes. Parents come straight from the node model,
 * and simple containers are shown as leaves.
 */
package com.tordarel.gui.commercial.mapping.viewer;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;

/**
 * Provides children and parents for mapping tree model of transform editor.
 * 
 *
 */
public class MappingContentProvider implements ITreeContentProvider {
	
	@Override
	public void dispose() {
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Any input other than a TreeWriterMapping yields null instead of an array.
		if (inputElement instanceof TreeWriterMapping) {
			Object[] children = getChildren(((TreeWriterMapping) inputElement).getRootElement());
			// A root with no children, or a simple root, yields an empty array.
			return (children != null) ? children : new Object[0];
		}
		return null;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ContainerNode) {
			ContainerNode containerNode = (ContainerNode) parentElement;
			// A simple container reports no children even when it holds nodes, so its contents
			// never appear in the tree.
			if (containerNode.isSimple()) {
				return null;
			}
			List children = new LinkedList();
			// The relation goes first, so it is shown above the container's child nodes.
			if (containerNode.getRelation() != null) {
				children.add(containerNode.getRelation());
			}
			children.addAll(containerNode.getChildren());
			return children.toArray();
		}
		return null;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof AbstractNode) {
			return ((AbstractNode) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof ObjectNode && ((ObjectNode) element).isSimple()) {
			return false;
		} else if (element instanceof ContainerNode) {
			ContainerNode node = (ContainerNode) element;
			// True for a container that has only a relation, which matches what getChildren
			// returns.
			return !node.getChildren().isEmpty() || node.getRelation() != null;
		}
		return false;
	}
	
}
