/*
 * Inserts a new collection node into the mapping tree through an undoable AddNodeCommand on the
 * command stack, then refreshes the view. The collection gets one object node named item. Where it
 * goes is decided by the inherited parent, index and position helpers, working from the selected
 * node, or from the root when nothing is selected.
 */
package com.tordarel.gui.commercial.mapping.action;

import com.tordarel.gui.AddNodeCommand;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.TreeSelectionAction.BindingKind;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.util.MappingTagger;

public class CreateArrayAction extends MappingNodeAction {

	public CreateArrayAction(EditDomain domain, ISelectionProvider provider, MappingTagger tagger, CommandStack commandStack, BindingKind kind) {
		super(domain, provider, tagger, commandStack, kind);
	}

	@Override
	public void run() {
		AbstractNode node = getSelectedNode();
		
		CollectionNode arrayNode = new CollectionNode(null);
		// The default name counts the parent's current children; a parent with 2 children gives
		// "array2".
		arrayNode.setProperty(MappingProperty.NAME, "array" + getParentNode(node).getChildren().size());
		
		ObjectNode childNode = new ObjectNode(arrayNode);
		childNode.setProperty(MappingProperty.NAME, "item");
		
		AddNodeCommand command = new AddNodeCommand(getParentNode(node), arrayNode, getInsertIndex(node), getInsertPosition());
		
		// When the target is the mapping root, the new node is renamed "root" and given the clover
		// namespace at index 0. This happens before the command runs, so it is included in the
		// command.
		if (node == tagger.getMapping().getRootElement()) {
			arrayNode.setProperty(MappingProperty.NAME, "root");
			arrayNode.addNamespace(0, "clover", "http://www.tordarel.com/ns/xmlmapping");
		}

		commandStack.execute(command);
		editDomain.refreshView();
	}

}
