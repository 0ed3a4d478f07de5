/*
 * Deletes the first selected container node but keeps its contents. Each child is removed and
 * re-added to the container's parent, using the container as the reference node. The container
 * itself is removed last. All of these steps go into one compound command, so a single undo
 * restores the original tree.
 */
package com.tordarel.gui.commercial.mapping.command;

import com.tordarel.gui.AddNodeCommand;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.RemoveNodeCommand;
import com.tordarel.gui.TreeSelectionAction;

import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;

/**
 * Action to delete the selected container node.
 * Contents of the node are moved to its parent.
 *
 */
public class DeleteContainerAction extends TreeSelectionAction {

	public DeleteContainerAction(EditDomain editDomain, ISelectionProvider treeViewer,
			CommandStack commandStack) {
		super(editDomain, treeViewer, commandStack);
	}
	
	@Override
	public void run() {
		CompoundCommand command = new CompoundCommand();
		Object[] items = getSelectedItems().toArray();
		// Only the first selected item is used; if it is not a container, the empty compound
		// command is still executed.
		if (items[0] instanceof ContainerNode) {
			ContainerNode node = (ContainerNode) items[0];
			// The child list is read now, but the commands run later when the compound executes,
			// so the indices here never shift during the loop.
			List children = node.getChildren();
			for (int i = children.size() - 1; i >= 0; i--) {
				AbstractNode child = (AbstractNode) children.get(i);
				command.add(new RemoveNodeCommand(child));
				command.add(new AddNodeCommand(node.getParent(), child, node, false));
			}
			// Added after every child move, so the container is empty when it is removed.
			command.add(new RemoveNodeCommand(node));
		}
		commandStack.execute(command);
		editDomain.refreshView();
	}
}
