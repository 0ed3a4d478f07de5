/*
 * Feeds a mapping tree to a JFace tree viewer. The mapping's root is not shown itself; its
 * children become the top-level rows. Each non-simple container lists its relation, when it has
 * one, ahead of its child nodes, and a node's parent comes from its own parent link.
 */
package com.tordarel.gui.commercial.schema.mapping.tree;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;

public class MappingTreeContentProvider implements ITreeContentProvider {

	@Override
	public void dispose() {

	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof TreeWriterMapping) {
			TreeWriterMapping mapping = (TreeWriterMapping)inputElement;
			Object elements[] = getChildren(mapping.getRootElement());
			// A simple root makes getChildren return null, so an empty array is returned instead
			// and the viewer shows no rows.
			if (elements == null) {
				return new Object[0];
			} else {
				return elements;
			}
		}
		return null;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ContainerNode) {
			ContainerNode parent = (ContainerNode)parentElement;
			if (parent.isSimple()){
				return null;
			} else {
				List children = new LinkedList();
				// When a relation is present it is added first, so it appears as the container's
				// first child row.
				if(parent.getRelation() != null) children.add(parent.getRelation());
				children.addAll(parent.getChildren());
				return children.toArray();
			}
		}
		return null;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof AbstractNode){
			return ((AbstractNode)element).getParent();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof ContainerNode){
			// Answers from isSimple alone, so a non-simple container with no relation and no
			// children still reports children.
			return !((ContainerNode)element).isSimple();
		} else {
			return false;
		}
	}

}
