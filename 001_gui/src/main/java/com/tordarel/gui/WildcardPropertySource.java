/*
 * Shows a wildcard's include and exclude patterns as rows, each marked with the node's errors, and
 * writes them through NodePropertySource.
 */
package com.tordarel.gui;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.WildcardNode;
import org.eclipse.gef.commands.CommandStack;

/**
 * Properties of a wildcard.
 */
public class WildcardPropertySource extends NodePropertySource {

	public WildcardPropertySource(WildcardNode node, CommandStack commandStack, EditDomain editDomain, MappingContext context) {
		super(node, commandStack, editDomain, context);
	}

	@Override
	protected List createDescriptors() {
		List descriptors = new ArrayList();
		// Both rows get the same error map, which may be null.
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.INCLUDE, "Include"), errors())); //$NON-NLS-1$
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.EXCLUDE, "Exclude"), errors())); //$NON-NLS-1$
		return descriptors;
	}
}
