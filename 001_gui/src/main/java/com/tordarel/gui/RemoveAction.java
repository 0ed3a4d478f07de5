/*
 * Gathers the selected nodes into one CompoundCommand, so a single undo brings them all back.
 * Bindings are removed from their container and other nodes from their parent's children. A node
 * is skipped when one of its ancestors is selected too, since removing the ancestor already takes
 * it.
 */
package com.tordarel.gui;

import java.util.Arrays;
import java.util.List;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Removes the selected nodes, as one undoable step; a node whose ancestor is removed too is left to it.
 */
public class RemoveAction extends TreeSelectionAction {

	public RemoveAction(EditDomain editDomain, ISelectionProvider provider, CommandStack commandStack) {
		super(editDomain, provider, commandStack);
	}

	@Override
	public void run() {
		// Copied into a list so every item can be checked against the whole selection.
		List<Object> selected = Arrays.asList(getSelectedItems().toArray());
		CompoundCommand command = new CompoundCommand();
		for (Object item : selected) {
			// Selecting an element and its child removes only the element; the child goes with it.
			if (item instanceof AbstractNode && !hasSelectedAncestor((AbstractNode) item, selected)) {
				command.add(item instanceof Relation ? new RemoveRelationCommand((Relation) item) : new RemoveNodeCommand((AbstractNode) item));
			}
		}
		// A selection with no nodes executes nothing, so no empty step lands on the undo stack and
		// the view isn't refreshed.
		if (!command.isEmpty()) {
			commandStack.execute(command);
			editDomain.refreshView();
		}
	}

	private static boolean hasSelectedAncestor(AbstractNode node, List<Object> selected) {
		// Walks the parents up to the root, where getParent gives null.
		for (AbstractNode ancestor = node.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
			if (selected.contains(ancestor)) {
				return true;
			}
		}
		return false;
	}
}
