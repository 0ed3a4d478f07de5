/*
 * Inserts a node into a container as an undoable command; the position is worked out from the
 * anchor at execute time, so it reflects the children as they are then.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.eclipse.gef.commands.Command;

/**
 * Adds a node to a container, before or after an anchor child; with no anchor (or one the
 * container doesn't hold) at the end, or at the start when not after.
 */
public class AddNodeCommand extends Command {

	private final ContainerNode parent;
	private final AbstractNode node;
	private final AbstractNode anchor;
	private final boolean after;

	public AddNodeCommand(ContainerNode parent, AbstractNode node, AbstractNode anchor, boolean after) {
		this.parent = parent;
		this.node = node;
		this.anchor = anchor;
		this.after = after;
	}

	@Override
	public void execute() {
		int index = parent.getChildren().indexOf(anchor);
		// Children [a, b, c] with anchor b give index 2 after it and 1 before it; a null or
		// foreign anchor gives 3 after, 0 before.
		if (index < 0) {
			index = after ? parent.getChildren().size() : 0;
		} else if (after) {
			index++;
		}
		node.setParent(parent);
		parent.addChild(index, node);
	}

	@Override
	public void undo() {
		parent.getChildren().remove(node);
	}
}
