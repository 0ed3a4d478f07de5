/*
 * Keeps the mapping context, command stack and editor that every property source a subclass builds
 * needs, so changes made in the sheet go through the same undo stack.
 */
package com.tordarel.gui;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the property source factories of a tree mapping.
 */
public abstract class EditPartFactoryBase implements MappingEditPartFactory {

	protected final MappingContext context;
	protected final CommandStack commandStack;
	protected final EditDomain editDomain;

	protected EditPartFactoryBase(MappingContext context, CommandStack commandStack, EditDomain editDomain) {
		this.context = context;
		this.commandStack = commandStack;
		this.editDomain = editDomain;
	}

	@Override
	public abstract IPropertySource getPropertySource(Object element);
}
