/*
 * Base of actions on a mapping tree. It reads the first selected node from the selection provider
 * and, from the BindingKind fixed at construction, works out where a new node goes: the container,
 * the child to stand next to, and whether to stand after that child. Subclasses pass these three
 * to their insert command and run it on the shared command stack.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Action on the nodes selected in a mapping tree; a new node goes where its kind says: into the
 * selected node, or before or after it.
 */
public abstract class TreeSelectionAction extends Action {

	/**
	 * Where an action puts what it makes.
	 */
	public enum BindingKind {
		/** into the selected node, at the end */
		CHILD,
		/** before the selected node */
		BEFORE,
		/** after the selected node */
		AFTER,
		/** as the binding of the selected node */
		RELATION
	}

	protected final EditDomain editDomain;
	protected final CommandStack commandStack;
	/**
	 * Defaults to CHILD when the three-argument constructor is used.
	 */
	protected final BindingKind kind;
	private final ISelectionProvider provider;

	protected TreeSelectionAction(EditDomain editDomain, ISelectionProvider provider, CommandStack commandStack) {
		this(editDomain, provider, commandStack, BindingKind.CHILD);
	}

	protected TreeSelectionAction(EditDomain editDomain, ISelectionProvider provider, CommandStack commandStack, BindingKind kind) {
		this.editDomain = editDomain;
		this.provider = provider;
		this.commandStack = commandStack;
		this.kind = kind;
	}

	/**
	 * @return the selected items
	 */
	protected IStructuredSelection getSelectedItems() {
		// A selection that is not structured counts as empty.
		return provider.getSelection() instanceof IStructuredSelection ? (IStructuredSelection) provider.getSelection() : StructuredSelection.EMPTY;
	}

	/**
	 * @return the first selected item, or null
	 */
	protected Object getSelectedItem() {
		return getSelectedItems().getFirstElement();
	}

	/**
	 * @return the first selected node, or null
	 */
	protected AbstractNode getSelectedNode() {
		// Only the first item counts; an item that is not a node gives null.
		return getSelectedItem() instanceof AbstractNode ? (AbstractNode) getSelectedItem() : null;
	}

	/**
	 * @return the container a new node goes into, next to the given node
	 */
	protected ContainerNode getParentNode(AbstractNode node) {
		// For CHILD and RELATION the node itself is the container, so it must be a ContainerNode
		// or the cast fails.
		return kind == BindingKind.BEFORE || kind == BindingKind.AFTER ? node.getParent() : (ContainerNode) node;
	}

	/**
	 * @return the child a new node goes next to, null for the end
	 */
	protected AbstractNode getInsertIndex(AbstractNode node) {
		// For BEFORE and AFTER the selected node is the anchor; otherwise null stands for the end
		// of the children.
		return kind == BindingKind.BEFORE || kind == BindingKind.AFTER ? node : null;
	}

	/**
	 * @return whether a new node goes after the child of {@link #getInsertIndex(AbstractNode)}
	 */
	protected boolean getInsertPosition() {
		// BEFORE gives false, putting the new node before the anchor; AFTER, CHILD and RELATION
		// give true.
		return kind != BindingKind.BEFORE;
	}
}
