/*
 * Builds the property descriptor array for container nodes: a Path entry first, then the entries
 * the subclass returns from createDescriptors. ObjectPropertySource and CollectionPropertySource
 * supply those entries.
 */
package com.tordarel.gui.commercial.tree.mapping.property;

import com.tordarel.gui.ContainerPropertySourceBase;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.ErrorAwareDescriptor;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.MappingPropertyDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;

public abstract class ContainerPropertySource extends ContainerPropertySourceBase {

	public ContainerPropertySource(ContainerNode node,	CommandStack commandStack, EditDomain editDomain, MappingContext context) {
		super(node, commandStack, editDomain, context);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Path always comes first, with a null error map and a false flag; subclass entries keep
		// their own order after it, and each call builds a new array.
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.PATH, "Path"), null, false));
		descriptors.addAll(createDescriptors());
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

}
