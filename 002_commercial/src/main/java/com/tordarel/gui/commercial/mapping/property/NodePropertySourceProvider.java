/*
 * Gives the property sheet the right property source for a mapping model element.
 * getPropertySource dispatches on the numeric node type code and returns a source bound to the
 * shared command stack, edit domain and context.
 */
package com.tordarel.gui.commercial.mapping.property;

import com.tordarel.gui.EditDomain;
import com.tordarel.gui.EditPartFactoryBase;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.RelationPropertySource;
import com.tordarel.gui.ValuePropertySource;
import com.tordarel.gui.WildcardPropertySource;
import com.tordarel.gui.commercial.tree.mapping.property.CollectionPropertySource;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.aldetec.component.tree.writer.model.design.Value;
import org.aldetec.component.tree.writer.model.design.WildcardNode;

public class NodePropertySourceProvider extends EditPartFactoryBase {
	public NodePropertySourceProvider(MappingContext context, CommandStack commandStack, EditDomain domain) {
		super(context, commandStack, domain);
	}

	public IPropertySource getPropertySource(Object modelElement) {
		if (modelElement instanceof AbstractNode) {
			AbstractNode node = (AbstractNode) modelElement;

			// Each type code must match the node's class, or the cast fails with
			// ClassCastException. Type codes not listed here, and objects that are not nodes, get
			// null, so they show no properties.
			switch (node.getType()) {
			case 0: // wildcard
				return new WildcardPropertySource((WildcardNode) node, commandStack, editDomain, context);
			case 3: // object
				return new ObjectNodePropertySource((ObjectNode) node, commandStack, editDomain, context);
			case 10: // collection
				return new CollectionPropertySource((CollectionNode) node, commandStack, editDomain, context);
			case 7: // value
				return new ValuePropertySource((Value) node, commandStack, editDomain, context);
			case 8: // relation
				// This casts modelElement rather than node, but both refer to the same object.
				return new RelationPropertySource((Relation) modelElement, commandStack, editDomain, context);
			default:
				break;
			}
		}
		return null;
	}
	

}
