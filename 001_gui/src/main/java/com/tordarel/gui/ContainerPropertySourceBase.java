/*
 * Narrows the node property source to elements and arrays, passing the command stack, editor and
 * mapping context on unchanged so subclasses only add their rows.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.eclipse.gef.commands.CommandStack;

/**
 * Properties of an element or array of a tree mapping; subclasses give the rows ({@link #createDescriptors()}).
 */
public abstract class ContainerPropertySourceBase extends NodePropertySource {

	protected ContainerPropertySourceBase(ContainerNode node, CommandStack commandStack, EditDomain editDomain, MappingContext context) {
		super(node, commandStack, editDomain, context);
	}
}
