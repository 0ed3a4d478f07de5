/*
 * Handles drops onto a mapping tree for a drag within the same application, read from the local
 * selection transfer. performDrop picks a handler by what is dragged and where: dragged nodes are
 * moved, otherwise the target's type chooses among values, attributes, bindings, wildcards and
 * containers. The handlers here return false, refusing the drop; subclasses override them and
 * build their changes with the helper methods, which turn a field into a reference of the form
 * "$port.name" and run every change through the shared command stack.
 */
package com.tordarel.gui;

import com.tordarel.gui.InputMetadataModel.InputPort;

import java.util.List;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.Attribute;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.aldetec.component.tree.writer.model.design.Value;
import org.aldetec.component.tree.writer.model.design.WildcardNode;
import org.aldetec.component.tree.writer.util.MappingTagger;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drops on the nodes of a tree mapping: nodes of the tree are moved, input ports and fields are
 * bound, each kind of target handled by its method.
 */
public class MappingDropAdapterBase extends ViewerDropAdapter {

	protected final CommandStack stack;
	protected final EditDomain editor;
	protected final MappingTagger tagger;
	/**
	 * Raw list of InputMetadataModel.InputPort, searched to map records to their port number.
	 */
	private final List inputPorts;

	public MappingDropAdapterBase(Viewer viewer, CommandStack stack, EditDomain editor, List inputPorts, MappingTagger tagger) {
		super(viewer);
		this.stack = stack;
		this.editor = editor;
		this.inputPorts = inputPorts;
		this.tagger = tagger;
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
		// A drop is accepted when the data is a structured local selection and the target is not a
		// node, is an element or array, or passes canDropOnNode; so a drop on empty space always
		// passes here.
		return LocalSelectionTransfer.getTransfer().isSupportedType(transferType) && selection instanceof IStructuredSelection
				&& (!(target instanceof AbstractNode) || target instanceof ContainerNode || canDropOnNode((AbstractNode) target, (IStructuredSelection) selection));
	}

	@Override
	public boolean performDrop(Object data) {
		IStructuredSelection selection = (IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection();
		// A drop on empty space has no target and goes to the mapping's root element.
		Object target = getCurrentTarget() != null ? getCurrentTarget() : tagger.getMapping().getRootElement();
		// Dragged nodes are checked first, so moving them wins over the target's type.
		if (selection.getFirstElement() instanceof AbstractNode) {
			return moveNodes((AbstractNode) target, selection);
		} else if (target instanceof Value) {
			return dropValue((Value) target, selection);
		} else if (target instanceof Attribute) {
			return dropAttribute((Attribute) target, selection);
		} else if (target instanceof Relation) {
			return dropOntoRelation((Relation) target, selection, getCurrentLocation());
		} else if (target instanceof WildcardNode) {
			return dropOntoWildcard((WildcardNode) target, selection, getCurrentLocation());
		}
		// Any other target type refuses the drop.
		return target instanceof ContainerNode && dropOntoContainer((ContainerNode) target, selection);
	}

	/**
	 * @return whether the selection may be dropped on a node other than an element or array
	 */
	protected boolean canDropOnNode(AbstractNode target, IStructuredSelection selection) {
		// Returning true lets every node take drops; override to refuse some.
		return true;
	}

	/**
	 * Moves nodes next to or into the target.
	 */
	protected boolean moveNodes(AbstractNode target, IStructuredSelection selection) {
		return false;
	}

	/**
	 * Drops on a value.
	 */
	protected boolean dropValue(Value target, IStructuredSelection selection) {
		return false;
	}

	/**
	 * Drops on an element or array.
	 */
	protected boolean dropOntoContainer(ContainerNode target, IStructuredSelection selection) {
		return false;
	}

	/**
	 * Drops on an attribute.
	 */
	protected boolean dropAttribute(Attribute target, IStructuredSelection selection) {
		return false;
	}

	/**
	 * Drops on a binding.
	 */
	protected boolean dropOntoRelation(Relation target, IStructuredSelection selection, int location) {
		return false;
	}

	/**
	 * Drops on a wildcard.
	 */
	protected boolean dropOntoWildcard(WildcardNode target, IStructuredSelection selection, int location) {
		return false;
	}

	/**
	 * @return the number of the input port of the records, -1 when none has them
	 */
	protected int portIndexOf(DataRecordMetadata metadata) {
		// Metadata is matched by identity, not equality, so only the very object a port holds is
		// found.
		for (Object port : inputPorts) {
			if (((InputPort) port).getMetadata() == metadata) {
				return ((InputPort) port).getIndex();
			}
		}
		// Records of no port give -1, which ends up in references as "$-1.name".
		return -1;
	}

	/**
	 * @return a command making the element write the field: its value, or a new child element of the field's name
	 */
	protected Command createFieldCommand(ContainerNode target, DataFieldMetadata field) {
		// A simple element gets the field set as the value of its first child.
		if (target.isSimple()) {
			return new SetPropertyCommand(target.getChildren().get(0), MappingProperty.VALUE, reference(field));
		}
		// Otherwise a new element named after the field, holding a value that writes it, is
		// appended at the end: a null anchor with after set gives the last index.
		ObjectNode element = new ObjectNode(null);
		element.setProperty(MappingProperty.NAME, field.getName());
		new Value(element).setProperty(MappingProperty.VALUE, reference(field));
		return new AddNodeCommand(target, element, null, true);
	}

	/**
	 * @return a command binding the element (its parent for an element writing a value) to the
	 *         records of the port: an unbound binding gets the port, else a new binding
	 */
	protected Command createPortCommand(DataFieldMetadata field, ContainerNode target, int port) {
		// For a simple element the parent is bound instead, unless it has none.
		ContainerNode bound = target.isSimple() && target.getParent() != null ? target.getParent() : target;
		if (bound.getRelation() != null) {
			// An existing binding keeps its other settings and only its port changes, for example
			// to "2" for port 2.
			return new SetPropertyCommand(bound.getRelation(), MappingProperty.INPUT_PORT, Integer.toString(port));
		}
		Relation relation = new Relation(null);
		relation.setProperty(MappingProperty.INPUT_PORT, Integer.toString(port));
		return new AddRelationCommand(bound, relation);
	}

	/**
	 * Makes the value write the field.
	 */
	protected void setValueFromField(Value target, DataFieldMetadata field) {
		stack.execute(new SetPropertyCommand(target, MappingProperty.VALUE, reference(field)));
		// Refreshed after the command so the tree shows the new value at once.
		editor.refreshView();
	}

	/**
	 * Makes the attribute write the field.
	 */
	protected void setAttributeFromField(Attribute target, DataFieldMetadata field) {
		stack.execute(new SetPropertyCommand(target, MappingProperty.VALUE, reference(field)));
		editor.refreshView();
	}

	private String reference(DataFieldMetadata field) {
		// Field id of the records on port 0 gives "$0.id".
		return "$" + portIndexOf(field.getDataRecordMetadata()) + "." + field.getName(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
