/*
 * Deletes all selected nodes in one compound command, which means one undo restores them. A
 * selected node is skipped when any of its ancestors is also selected, because removing that
 * ancestor already takes its subtree with it. Each remaining node gets a removal command picked by
 * its type code.
 */
package com.tordarel.gui.commercial.mapping.command;

import com.tordarel.gui.EditDomain;
import com.tordarel.gui.RemoveNamespaceCommand;
import com.tordarel.gui.RemoveNodeCommand;
import com.tordarel.gui.RemoveRelationCommand;
import com.tordarel.gui.TreeSelectionAction;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.Namespace;
import org.aldetec.component.tree.writer.model.design.Relation;

/**
 * Action for deleting one or more selected nodes.
 * 
 *
 */
public class DeleteSelectionAction extends TreeSelectionAction {

	public DeleteSelectionAction(EditDomain editDomain, ISelectionProvider treeViewer,
			CommandStack commandStack) {
		super(editDomain, treeViewer, commandStack);
	}
	
	@Override
	public void run() {
		CompoundCommand command = new CompoundCommand();
		// Set of the selection, used for constant-time ancestor lookups.
		Set nodeSet = new HashSet(getSelectedItems().toList());
		for (Object obj : getSelectedItems().toArray()) {
			if (obj instanceof AbstractNode) {
				AbstractNode node = (AbstractNode) obj;
				boolean ignore = false;
				AbstractNode currentNode = node.getParent();
				// Walks up to the root. For example, selecting A and its grandchild C produces
				// only a command for A.
				while (currentNode != null) {
					if (nodeSet.contains(currentNode)) {
						ignore = true;
						break;
					}
					currentNode = currentNode.getParent();
				}
				if (!ignore) {
					// The code casts type 5 to Namespace and type 8 to Relation and gives each its
					// own command; every other type uses the generic node removal.
					switch (node.getType()) {
						case 5:
							command.add(new RemoveNamespaceCommand((Namespace) (Object) node));
							break;
						case 8:
							command.add(new RemoveRelationCommand((Relation) node));
							break;
						default:
							command.add(new RemoveNodeCommand(node));
							break;
					}
				}
			}
		}
		// Runs even when no command was added, for example when nothing selected is an
		// AbstractNode.
		commandStack.execute(command);
		editDomain.refreshView();
	}
	
}
