/*
 * Turns a drop of input ports or metadata fields onto a container node into one compound command,
 * so the whole drop executes and undoes as a single step. Drops onto any other kind of node are
 * refused. At most one port relation or port command is added per drop, and that limit is shared
 * by the port and field branches.
 */
package com.tordarel.gui.commercial.schema.mapping.tree;

import com.tordarel.gui.AddRelationCommand;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.InputMetadataModel.InputPort;
import com.tordarel.gui.MappingDropAdapterBase;

import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.aldetec.component.tree.writer.util.MappingTagger;
import org.aldetec.metadata.DataFieldMetadata;

public class MappingDropAdapter extends MappingDropAdapterBase {

	public MappingDropAdapter(Viewer viewer, CommandStack commandStack, EditDomain ed,
			List inputPorts, MappingTagger tagger) {
		super(viewer, commandStack, ed, inputPorts, tagger);
	}

	@Override
	protected boolean canDropOnNode(AbstractNode node, IStructuredSelection source) {
		return false;
	}

	@Override
	protected boolean dropOntoContainer(ContainerNode node, IStructuredSelection selection) {
		// Shared by both branches: once either adds a relation or port command, neither adds
		// another. E.g. dropping port 0 and then a field of port 1 yields the port-0 relation plus
		// one field command, with no second port command.
		boolean relationCreated = false;
		CompoundCommand command = new CompoundCommand();
		for (Object object : selection) {
			if (object instanceof InputPort) {
				// we accept only the first port
				if (!relationCreated) {
					Relation relation = new Relation(null);
					// The relation stores the port as the decimal string of its number, e.g. port
					// 2 becomes "2".
					relation.setProperty(MappingProperty.INPUT_PORT, Integer.toString(((InputPort)object).getPortNumber()));
					command.add(new AddRelationCommand(node, relation));
					relationCreated = true;
				}
			}
			else if (object instanceof DataFieldMetadata) {
				DataFieldMetadata metadata = (DataFieldMetadata)object;
				int port = portIndexOf(metadata.getDataRecordMetadata());
				// Every dropped field gets its own field command. A port command is added only for
				// the first field whose port the tagger reports as not available on this node.
				command.add(createFieldCommand(node, metadata));
				// we only accept first port
				if (!relationCreated && !tagger.isPortAvailable(node, port)) {
					command.add(createPortCommand(metadata, node, port));
					relationCreated = true;
				}
			}
		}

		// If nothing in the selection matched, nothing executes and the drop is reported as not
		// done.
		if(!command.isEmpty()) {
			stack.execute(command);
			editor.refresh();
			return true;
		}
		return false;
	}

}
