/*
 * Maps a tree node to the property source shown for it by switching on the node's type code,
 * passing the shared context, command stack and edit domain to each source. Inputs that are not
 * nodes, and type codes without a case, yield null.
 */
package com.tordarel.gui.commercial.tree.mapping.property;

import com.tordarel.gui.EditDomain;
import com.tordarel.gui.EditPartFactoryBase;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.RelationPropertySource;
import com.tordarel.gui.ValuePropertySource;
import com.tordarel.gui.WildcardPropertySource;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.aldetec.component.tree.writer.model.design.Value;
import org.aldetec.component.tree.writer.model.design.WildcardNode;

public class PropertySourceFactory extends EditPartFactoryBase {

	public PropertySourceFactory(MappingContext context, CommandStack commandStack, EditDomain editDomain) {
		super(context, commandStack, editDomain);
	}

	@Override
	public IPropertySource getPropertySource(Object modelElement) {
		// Anything that is not an AbstractNode gets no property source, so the sheet has nothing
		// to show for it.
		if ((modelElement instanceof AbstractNode) == false) {
			return null;
		}
		AbstractNode node = (AbstractNode) modelElement;
		IPropertySource source = null;
		// Example: a node of type 10 gets a CollectionPropertySource, whose sheet lists Path and
		// Array name; type 3 gets an ObjectPropertySource. Types 4 and 6 fall to default and
		// return null.
		switch (node.getType()) {
		case 3: // object
			source = new ObjectPropertySource((ObjectNode)node, commandStack, editDomain, context);
			break;
		case 8: // relation
			source = new RelationPropertySource((Relation) modelElement, commandStack, editDomain, context);
			break;
		case 7: // value
			source = new ValuePropertySource((Value) modelElement, commandStack, editDomain, context);
			break;
		case 0: // wildcard
			source = new WildcardPropertySource((WildcardNode)node, commandStack, editDomain, context);
			break;
		case 10: // collection
			source = new CollectionPropertySource((CollectionNode)node, commandStack, editDomain, context);
			break;
		default:
			break;
		}
		return source;
	}
}
