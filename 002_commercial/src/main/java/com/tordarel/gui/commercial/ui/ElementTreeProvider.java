/*
 * Feeds the transition editor's output tree: the roots are one OutputPortNode for each port
 * mapping list of the current state, followed by the owner's helper node. Port nodes expose their
 * items as children, while the helper and other elements are leaves.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ElementTreeProvider implements ITreeContentProvider {

	final TransitionEditor owner;

	ElementTreeProvider(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	@Override
	public Object[] getElements(Object inputElement) {
		// There is one slot more than the mapping lists: with 3 lists, slots 0 to 2 get new port
		// nodes and slot 3 holds the helper.
		OutputPortNode[] nodes = new OutputPortNode[owner.stateModel.getPortMappingLists(owner.stateIndex).size() + 1];

		for (int i = 0; i < nodes.length - 1; ++i) {
			nodes[i] = new OutputPortNode(owner, owner.stateModel.getPortMappingList(owner.stateIndex, i), i);
		}

		nodes[nodes.length - 1] = owner.helper;

		return nodes;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (!(parentElement instanceof OutputPortNode)){
			return new Object[0];
		}

		if (parentElement == owner.helper) {
			return new Object[0];
		}
		
		OutputPortNode pnode = (OutputPortNode)parentElement;

		return pnode.items;
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (!(element instanceof OutputPortNode)){
			return false;
		}

		if (element == owner.helper) {
			return false;
		}
		
		OutputPortNode pnode = (OutputPortNode)element;
		
		// A port without output metadata reports no children here, even though getChildren would
		// still return its items.
		if (owner.stateModel.getOutputMetadata()[pnode.portIndex] == null) {
			return false;
		}

		return true;
	}
}
