/*
 * Maps a selected tree element to the property sheet source that edits it, choosing by the node's
 * type code and passing on the mapping context, command stack and schema. The container codes 3
 * and 10 match those the label provider treats as containers.
 */
package com.tordarel.gui.commercial.schema.mapping.tree;

import com.tordarel.gui.EditDomain;
import com.tordarel.gui.EditPartFactoryBase;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.RelationPropertySource;
import com.tordarel.gui.commercial.schema.mapping.property.ObjectNodePropertySource;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.Relation;

public class SchemaPropertySourceProvider extends EditPartFactoryBase {

	/**
	 * Passed only to the container property sources.
	 */
	private SchemaObject schema;
	
	public SchemaPropertySourceProvider(MappingContext mapping, EditDomain editDomain,
			CommandStack commandStack, SchemaObject schema) {
		super(mapping, commandStack, editDomain);
		this.schema = schema;
	}

	@Override
	public IPropertySource getPropertySource(Object element) {
		if (element instanceof AbstractNode) {
			AbstractNode node = (AbstractNode)element;
			// Types 3 and 10 are cast to ContainerNode, and type 8 is cast to Relation. Any other
			// type, or an element that is not a node, gets a null property source.
			switch (node.getType()) {
			case 3:
			case 10:
				return new ObjectNodePropertySource((ContainerNode)node, commandStack, editDomain, context, schema);
			case 8:
				return new RelationPropertySource((Relation) element, commandStack, editDomain, context);
			default:
				return null;
			}
		}
		return null;
	}

}
