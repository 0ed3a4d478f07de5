/*
 * Sets a container's binding as an undoable command, remembering the binding it replaces.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.eclipse.gef.commands.Command;

/**
 * Binds a container to records, replacing its binding.
 */
public class AddRelationCommand extends Command {

	private final ContainerNode container;
	private final Relation relation;
	private Relation previous;

	public AddRelationCommand(ContainerNode container, Relation relation) {
		this.container = container;
		this.relation = relation;
	}

	@Override
	public void execute() {
		// Captured at each execute, so undo restores the binding of that moment, or null when the
		// container had none.
		previous = container.getRelation();
		container.setRelation(relation);
	}

	@Override
	public void undo() {
		container.setRelation(previous);
	}
}
