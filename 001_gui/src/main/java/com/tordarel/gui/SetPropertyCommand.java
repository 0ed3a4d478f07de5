/*
 * Sets one MappingProperty of a node to a text; undo writes back the value that was read just
 * before the set.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.eclipse.gef.commands.Command;

/**
 * Sets a property of a mapping node.
 */
public class SetPropertyCommand extends Command {

	private final AbstractNode node;
	private final MappingProperty property;
	private final String value;
	private String previous;

	public SetPropertyCommand(AbstractNode node, MappingProperty property, String value) {
		this.node = node;
		this.property = property;
		this.value = value;
	}

	@Override
	public void execute() {
		// Read at every execute, so a redo after an undo records the value current at that moment;
		// undo writes it back even when it is null.
		previous = node.getProperty(property);
		node.setProperty(property, value);
	}

	@Override
	public void undo() {
		node.setProperty(property, previous);
	}
}
