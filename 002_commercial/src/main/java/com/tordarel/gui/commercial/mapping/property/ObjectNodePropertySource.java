/*
 * Adds a data type property to the object node properties when the node is simple. The new
 * descriptor is wrapped so that it can show the validation errors recorded for this node.
 */
package com.tordarel.gui.commercial.mapping.property;

import com.tordarel.gui.EditDomain;
import com.tordarel.gui.ErrorAwareDescriptor;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.MappingPropertyDescriptor;
import com.tordarel.gui.commercial.tree.mapping.property.ObjectPropertySource;
import com.tordarel.gui.editors.metadata.type.attribute.type.DataTypeProvider;

import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CommandStack;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;

public class ObjectNodePropertySource extends ObjectPropertySource {
	public ObjectNodePropertySource(ObjectNode node, CommandStack commandStack, EditDomain domain, MappingContext context) {
		super(node, commandStack, domain, context);
	}

	@Override
	protected List createDescriptors() {
		List descriptors = super.createDescriptors();
		
		if (((ObjectNode) node).isSimple()) {
			// Map.get returns null when the validator has no errors recorded for this node, so
			// errorsMap may be null here.
			Map errorsMap = (Map) context.getValidator().getErrorsMap().get(node);
			descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.DATA_TYPE, "Data type", new DataTypeProvider()), errorsMap, true));
		}

		return descriptors;
	}
}
