/*
 * Inserts a new object node next to or under the selected node through an undoable AddNodeCommand,
 * then refreshes the view. The node is named after the parent's child count, or "root" with the
 * clover namespace when the target is the mapping root.
 */
package com.tordarel.gui.commercial.mapping.action;

import com.tordarel.gui.AddNodeCommand;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.TreeSelectionAction.BindingKind;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.util.MappingTagger;

public class CreateElementAction extends MappingNodeAction {

	public CreateElementAction(EditDomain domain, ISelectionProvider provider, MappingTagger tagger, CommandStack commandStack, BindingKind kind) {
		super(domain, provider, tagger, commandStack, kind);
	}

	@Override
	public void run() {
		AbstractNode node = getSelectedNode();
		ObjectNode element = new ObjectNode(null);
		// For example, a parent that already has 3 children gives "element3".
		element.setProperty(MappingProperty.NAME, "element" + getParentNode(node).getChildren().size());
		AddNodeCommand command = new AddNodeCommand(getParentNode(node), element, getInsertIndex(node), getInsertPosition());
		if (node == tagger.getMapping().getRootElement()) {
			element.setProperty(MappingProperty.NAME, "root");
			element.addNamespace(0, "clover", "http://www.tordarel.com/ns/xmlmapping");
		}
		// Running the command through the stack makes the insert undoable.
		commandStack.execute(command);
		editDomain.refreshView();
	}

}
