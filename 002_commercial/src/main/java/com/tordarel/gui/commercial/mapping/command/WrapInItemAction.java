/*
 * Wraps the selected container nodes in a new ObjectNode named "item" whose HIDE property is true.
 * The wrapper goes into the parent of the first selected item, placed relative to that item, and
 * gets a new empty Relation. Each selected container is then removed from its place and added to
 * the wrapper. All of these steps form one compound command.
 */
package com.tordarel.gui.commercial.mapping.command;

import com.tordarel.gui.AddNodeCommand;
import com.tordarel.gui.AddRelationCommand;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.RemoveNodeCommand;
import com.tordarel.gui.TreeSelectionAction;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.Relation;

/**
 * Action to wrap some nodes in a new hidden object node with name item.
 * 
 */
public class WrapInItemAction extends TreeSelectionAction {

	public WrapInItemAction(EditDomain editDomain, ISelectionProvider treeViewer,
			CommandStack commandStack) {
		super(editDomain, treeViewer, commandStack);
	}
	
	@Override
	public void run() {
		CompoundCommand command = new CompoundCommand();
		Object[] items = getSelectedItems().toArray();
		// The first selected item decides where the wrapper goes; the other items are moved in
		// from wherever they sit.
		AbstractNode firstNode = (AbstractNode) items[0];
		ContainerNode parent = firstNode.getParent();
		ObjectNode wrappingNode = new ObjectNode(null);
		wrappingNode.setProperty(MappingProperty.NAME, "item");
		wrappingNode.setProperty(MappingProperty.HIDE, Boolean.TRUE.toString());
		// The wrapper is positioned with firstNode as its reference. Commands run in the order
		// they are added, so this happens before firstNode is moved away.
		command.add(new AddNodeCommand(parent, wrappingNode, firstNode, false));
		command.add(new AddRelationCommand(wrappingNode, new Relation(null)));
		// Items that are not ContainerNode instances are skipped and stay where they are.
		for (int i = items.length - 1; i >= 0; i--) {
			Object item = items[i];
			if (item instanceof ContainerNode) {
				ContainerNode node = (ContainerNode) item;
				command.add(new RemoveNodeCommand(node));
				// A null reference node is passed, so placement inside the wrapper is left to
				// AddNodeCommand.
				command.add(new AddNodeCommand(wrappingNode, node, null, false));
			}
		}
		commandStack.execute(command);
		editDomain.refreshView();
	}
}
