/*
 * Gives the selected element or array an empty binding, its port left unset, through the shared
 * command stack so it can be undone, then asks the editor to show the mapping anew.
 */
package com.tordarel.gui;

import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Binds the selected container to records: an empty binding whose port is then chosen.
 */
public class AddBindingAction extends TreeSelectionAction {

	public AddBindingAction(EditDomain editDomain, ISelectionProvider provider, CommandStack commandStack, BindingKind kind) {
		super(editDomain, provider, commandStack, kind);
	}

	@Override
	public void run() {
		// Any other selection, or none, does nothing.
		if (getSelectedNode() instanceof ContainerNode) {
			commandStack.execute(new AddRelationCommand((ContainerNode) getSelectedNode(), new Relation(null)));
			editDomain.refreshView();
		}
	}
}
