/*
 * Chooses the property-sheet entries for an object node from its flags. A template shows only its
 * name. A regular object shows its name and, when it is simple, also a Value entry and a
 * write-null flag. Errors come from the validator's errors map for the node, except for Value,
 * which uses the errors of the node's first child.
 */
package com.tordarel.gui.commercial.tree.mapping.property;

import com.tordarel.gui.BooleanPropertyDescriptor;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.ErrorAwareDescriptor;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.MappingPropertyDescriptor;
import com.tordarel.gui.StringPropertyDescriptor;
import com.tordarel.gui.ValuePropertyHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;

public class ObjectPropertySource extends ContainerPropertySource {
	
	public ObjectPropertySource(ObjectNode node, CommandStack stack, EditDomain editDomain, MappingContext context) {
		super(node, stack, editDomain, context);
	}

	@Override
	protected List createDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		// Map.get gives null when no errors are recorded for this node; every entry except Value
		// shares this map.
		Map errors = (Map) context.getValidator().getErrorsMap().get(node);
	
		if (((ObjectNode) node).isTemplate()) {
			descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.NAME, "Template name"), errors));
		} else {
			descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.NAME, "Object name"), errors, true));
			if (((ObjectNode) node).isSimple()) {
				Map childErrors = null;
				// Value errors are looked up on the first child, so an object with no children
				// passes a null map to the Value entry.
				if (!((ObjectNode) node).getChildren().isEmpty()) {
					childErrors = (Map) context.getValidator().getErrorsMap().get(((ObjectNode) node).getChildren().get(0));
				}
				ValuePropertyHandler handler = new ValuePropertyHandler(MappingProperty.VALUE, this, context);
				descriptors.add(new ErrorAwareDescriptor(new StringPropertyDescriptor(MappingProperty.VALUE, "Value"), childErrors, handler));
				descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.WRITE_NULL_ELEMENT, "Write null element"), errors));
			}
		}

		// Hide is added only for an object that has a relation and whose parent is not a
		// collection; templates can get it too, since this check sits outside the template branch.
		if (((ObjectNode)node).getRelation() != null && !(node.getParent() instanceof CollectionNode)) {
			descriptors.add(new ErrorAwareDescriptor(new BooleanPropertyDescriptor(MappingProperty.HIDE, "Hide"), errors, true));
		}

		return descriptors;
	}

}
