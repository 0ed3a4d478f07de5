/*
 * Lets an element's property sheet show and edit a property that lives on the element's first
 * child. The owning NodePropertySource sends it the reads and writes for that property, and writes
 * run on the owner's command stack.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;

/**
 * Reads and writes a property of the value an element holds (its first child), as a row of the element.
 */
public class ValuePropertyHandler {

	final MappingProperty property;
	final NodePropertySource owner;

	public ValuePropertyHandler(MappingProperty property, ContainerPropertySourceBase owner, MappingContext context) {
		this.property = property;
		this.owner = owner;
	}

	private AbstractNode value() {
		// Assumes the owner's node is a ContainerNode.
		ContainerNode element = (ContainerNode) owner.node;
		// The first child is looked up again at each call, so the handler follows changes to the
		// children.
		return element.getChildren().isEmpty() ? null : element.getChildren().get(0);
	}

	String getValue() {
		String value = value() != null ? value().getProperty(property) : null;
		// A missing value child and an unset property both read as "".
		return value != null ? value : ""; //$NON-NLS-1$
	}

	void setValue(String value) {
		// An element without children ignores the edit, and no command is executed.
		if (value() != null) {
			owner.commandStack.execute(new SetPropertyCommand(value(), property, value));
		}
	}
}
