/*
 * Unbinds a Relation by setting its container's relation to null; undo puts the same Relation
 * back.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.eclipse.gef.commands.Command;

/**
 * Removes the binding of a container.
 */
public class RemoveRelationCommand extends Command {

	private final Relation relation;
	private ContainerNode container;

	public RemoveRelationCommand(Relation relation) {
		this.relation = relation;
	}

	@Override
	public void execute() {
		// The container is found at execute time, so undo restores the binding on the container it
		// was taken from.
		container = relation.getParent();
		container.setRelation(null);
	}

	@Override
	public void undo() {
		container.setRelation(relation);
	}
}
