/*
 * Lists the input port, key and parent key of a Relation as rows. Each row is wrapped with the
 * node's current errors so the sheet can mark a wrong entry.
 */
package com.tordarel.gui;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.eclipse.gef.commands.CommandStack;

/**
 * Properties of the binding of an element.
 */
public class RelationPropertySource extends NodePropertySource {

	public RelationPropertySource(Relation node, CommandStack commandStack, EditDomain editDomain, MappingContext context) {
		super(node, commandStack, editDomain, context);
	}

	@Override
	protected List createDescriptors() {
		List descriptors = new ArrayList();
		// errors() is read again for each row and may be null when the relation has no recorded
		// errors.
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.INPUT_PORT, "Input port"), errors())); //$NON-NLS-1$
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.KEY, "Key"), errors())); //$NON-NLS-1$
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.PARENT_KEY, "Parent key"), errors())); //$NON-NLS-1$
		return descriptors;
	}
}
