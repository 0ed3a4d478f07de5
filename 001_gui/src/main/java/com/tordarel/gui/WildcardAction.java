/*
 * Inserts a new WildcardNode into or next to the selected node, according to the action's
 * BindingKind. The include pattern is preset to all fields of the input port tagged on the
 * container. The insertion is one undoable AddNodeCommand.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.WildcardNode;
import org.aldetec.component.tree.writer.util.MappingTagger;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Adds a wildcard, writing all fields of the records current where it stands.
 */
public class WildcardAction extends TreeSelectionAction {

	private final MappingTagger tagger;

	public WildcardAction(EditDomain editDomain, ISelectionProvider provider, MappingTagger tagger, CommandStack commandStack, BindingKind kind) {
		super(editDomain, provider, commandStack, kind);
		this.tagger = tagger;
	}

	@Override
	public void run() {
		// With nothing selected, the mapping's root element stands in as the selected node.
		AbstractNode node = getSelectedNode() != null ? getSelectedNode() : tagger.getMapping().getRootElement();
		ContainerNode parent = getParentNode(node);
		WildcardNode wildcard = new WildcardNode(null);
		// The tag of the container the wildcard goes into decides the port.
		MappingTagger.Tag tag = tagger.getTag(parent);
		if (tag != null && tag.getPortIndex() != null) {
			// Port index 2 gives "$2.*"; without a tag or port index the include stays unset.
			wildcard.setProperty(MappingProperty.INCLUDE, "$" + tag.getPortIndex() + ".*"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		commandStack.execute(new AddNodeCommand(parent, wildcard, getInsertIndex(node), getInsertPosition()));
		editDomain.refreshView();
	}
}
