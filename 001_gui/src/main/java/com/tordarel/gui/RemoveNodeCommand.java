/*
 * Removes a node from its parent's children, remembering the parent and the position so that undo
 * puts it back in the same place.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.eclipse.gef.commands.Command;

/**
 * Removes a node from its container.
 */
public class RemoveNodeCommand extends Command {

	private final AbstractNode node;
	private ContainerNode parent;
	private int index;

	public RemoveNodeCommand(AbstractNode node) {
		this.node = node;
	}

	@Override
	public void execute() {
		parent = node.getParent();
		// Taken before the removal; undo reinserts the node at this index.
		index = parent.getChildren().indexOf(node);
		parent.getChildren().remove(node);
	}

	@Override
	public void undo() {
		// The parent link is restored before the node re-enters the children.
		node.setParent(parent);
		parent.addChild(index, node);
	}
}
