/*
 * Supplies the property-sheet entry for a collection node: one "Array name" entry bound to the
 * NAME property, listed after the Path entry that ContainerPropertySource adds.
 */
package com.tordarel.gui.commercial.tree.mapping.property;

import com.tordarel.gui.EditDomain;
import com.tordarel.gui.ErrorAwareDescriptor;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.MappingPropertyDescriptor;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;

public class CollectionPropertySource extends ContainerPropertySource {

	public CollectionPropertySource(CollectionNode node, CommandStack commandStack, EditDomain editDomain, MappingContext context) {
		super(node, commandStack, editDomain, context);
	}

	@Override
	protected List createDescriptors() {
		// It gets an empty error map instead of looking up the node's errors as
		// ObjectPropertySource does, and the returned one-element list is immutable.
		return Collections.singletonList(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.NAME, "Array name"), Collections.emptyMap(), true));
	}

}
