/*
 * Shows a Value node's single VALUE property as a row marked with the node's errors; edits go
 * through NodePropertySource.
 */
package com.tordarel.gui;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.Value;
import org.eclipse.gef.commands.CommandStack;

/**
 * Properties of the value an element writes.
 */
public class ValuePropertySource extends NodePropertySource {

	public ValuePropertySource(Value node, CommandStack commandStack, EditDomain editDomain, MappingContext context) {
		super(node, commandStack, editDomain, context);
	}

	@Override
	protected List createDescriptors() {
		List descriptors = new ArrayList();
		// errors() may be null when the node has no recorded errors.
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.VALUE, "Value"), errors())); //$NON-NLS-1$
		return descriptors;
	}
}
