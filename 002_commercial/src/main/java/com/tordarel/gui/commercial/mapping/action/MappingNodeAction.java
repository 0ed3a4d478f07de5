/*
 * Base class for the mapping tree actions. It keeps the tagger that gives access to the mapping,
 * and when the tree has no selection it treats the mapping's root element as the selected node.
 */
package com.tordarel.gui.commercial.mapping.action;

import com.tordarel.gui.EditDomain;
import com.tordarel.gui.TreeSelectionAction;
import com.tordarel.gui.TreeSelectionAction.BindingKind;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.util.MappingTagger;

public class MappingNodeAction extends TreeSelectionAction {

	protected MappingTagger tagger;
	
	public MappingNodeAction(EditDomain domain, ISelectionProvider provider, MappingTagger tagger, CommandStack commandStack, BindingKind kind) {
		super(domain, provider, commandStack, kind);
		this.tagger = tagger;
	}

	@Override
	protected AbstractNode getSelectedNode() {
		// A null selection falls back to the root, so subclass actions still have a node to work
		// from.
		AbstractNode node = super.getSelectedNode();
		if (node != null) {
			return node;
		} else {
			return tagger.getMapping().getRootElement();
		}
	}

}
