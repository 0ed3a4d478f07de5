/*
 * Turns drag-and-drop onto the output mapping tree into command-stack edits. Dragging tree nodes
 * re-parents them. Dropping input ports or metadata fields onto a container adds a relation,
 * wildcard includes or field-backed object nodes. Dropping onto a relation fills its KEY and
 * PARENT_KEY properties, and dropping onto a wildcard extends its INCLUDE and EXCLUDE expressions.
 * Each handler returns true only when it changed something. The drop location, current event, port
 * index lookup, tagger, stack and editor all come from MappingDropAdapterBase.
 */
package com.tordarel.gui.commercial.mapping.viewer;

import com.tordarel.gui.AddNodeCommand;
import com.tordarel.gui.AddRelationCommand;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.InputMetadataModel.InputPort;
import com.tordarel.gui.MappingDropAdapterBase;
import com.tordarel.gui.RemoveNodeCommand;
import com.tordarel.gui.RemoveRelationCommand;
import com.tordarel.gui.SetPropertyCommand;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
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
import org.aldetec.util.string.StringUtils;

public class MappingDropHandler extends MappingDropAdapterBase {

	public MappingDropHandler(Viewer viewer, CommandStack commandStack,
			EditDomain domain, List inputPorts, MappingTagger mappingTagger) {
		super(viewer, commandStack, domain, inputPorts, mappingTagger);
	}
	
	@Override
	protected boolean moveNodes(AbstractNode target, IStructuredSelection selection) {
		// On LOCATION_ON a container receives the nodes as children; in every other case they
		// become siblings of the target inside its parent.
		ContainerNode parent = null;
		if (getCurrentLocation() == LOCATION_ON && target instanceof ContainerNode) {
			parent = (ContainerNode) target;
		} else {
			parent = target.getParent();
		}
		// For LOCATION_ON the target is still passed as the reference node, with after set to
		// false.
		boolean after = getCurrentLocation() == LOCATION_AFTER;
		List applicableItems = new ArrayList();
		Iterator iterator = selection.iterator();
		while (iterator.hasNext()) {
			Object node = iterator.next();
			// Refuses the whole move if a dragged node is the new parent or one of its ancestors.
			// For example, dragging A onto its grandchild C returns false with no change.
			ContainerNode parentCopy = parent;
			while (parentCopy != null) {
				if (node == parentCopy) {
					return false;
				}
				parentCopy = parentCopy.getParent();
			}
			// Dropping a node onto itself is ignored for that node only.
			if (target != node) {
				applicableItems.add(node);
			}
		}
		CompoundCommand command = new CompoundCommand();
		for (int i = applicableItems.size() - 1; i >= 0; i--) {
			AbstractNode node = (AbstractNode) applicableItems.get(i);
			// Types 0, 3, 4, 6, 7 and 10 are moved as nodes to the reference position. Type 8 is
			// treated as a Relation and re-attached to the new parent without a position. Any
			// other type is silently skipped.
			switch (node.getType()) {
				case 3:
				case 4:
				case 6:
				case 7:
				case 10:
					command.add(new RemoveNodeCommand(node));
					command.add(new AddNodeCommand(parent, node, target, after));
				break;
				case 0:
					command.add(new RemoveNodeCommand(node));
					command.add(new AddNodeCommand(parent, node, target, after));
				break;
				case 8:
					Relation relation = (Relation) node;
					command.add(new RemoveRelationCommand(relation));
					command.add(new AddRelationCommand(parent, relation));
				break;
			}
		}
		// Nothing is executed or refreshed when no dragged item was applicable.
		if (!command.isEmpty()) {
			stack.execute(command);
			editor.refreshView();
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean dropValue(Value target, IStructuredSelection selection) {
		// Only the first selected element is used; the value update itself is done by the base
		// class helper.
		if (selection.getFirstElement() instanceof DataFieldMetadata) {
			setValueFromField(target, (DataFieldMetadata) selection.getFirstElement());
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean dropOntoContainer(ContainerNode target, IStructuredSelection selection) {
		// Makes sure one drop adds at most one relation or port command.
		boolean portAdded = false;
		CompoundCommand command = new CompoundCommand();
		DropTargetEvent event = getCurrentEvent();
		// The base field command is used only when exactly one field is moved (not copied) onto a
		// simple container.
		boolean useFieldCommand = selection.size() == 1 && event.detail == DND.DROP_MOVE && target.isSimple();
		ObjectNode lastNode = null;
		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object object = i.next();
			if (object instanceof InputPort) {
				// If the container already has a relation, a port is added as a wildcard including
				// all its fields, for example port 2 gives "$2.*". This happens only when the
				// tagger reports the port as available.
				if (target.getRelation() != null) {
					InputPort port = (InputPort) object;
					if (tagger.isPortAvailable(target, port.getIndex())) {
						WildcardNode include = new WildcardNode(null);
						include.setProperty(MappingProperty.INCLUDE, "$" + port.getIndex() + ".*");
						command.add(new AddNodeCommand(target, include, null, false));
					}
				} else if (!portAdded) {
					Relation relation = new Relation(null);
					relation.setProperty(MappingProperty.INPUT_PORT, Integer.toString(((InputPort) object).getIndex()));
					command.add(new AddRelationCommand(target, relation));
					portAdded = true;
				}
			} else if (object instanceof DataFieldMetadata) {
				DataFieldMetadata field = (DataFieldMetadata) object;
				DataRecordMetadata metadata = field.getDataRecordMetadata();
				int index = portIndexOf(metadata);
				// If the field's port is not available at the target, the code finds the nearest
				// relation up the tree. The field command is kept only if that relation has an
				// empty INPUT_PORT.
				if (useFieldCommand && !tagger.isPortAvailable(target, index)) {
					//get relation
					Relation relation = target.getRelation();
					ContainerNode parent = target;
					while (relation == null && parent.getParent() != null) {
						parent = parent.getParent();
						relation = parent.getRelation();
					}
					useFieldCommand = relation != null && StringUtils.isEmpty(relation.getProperty(MappingProperty.INPUT_PORT));
				}
				if (useFieldCommand) {
					command.add(createFieldCommand(target, field));
				} else {
					// Otherwise a new ObjectNode named after the field is built, holding a Value
					// that points to the field; for example field "id" on port 1 gives "$1.id".
					ObjectNode childNode = new ObjectNode(null);
					childNode.setProperty(MappingProperty.NAME, field.getName());
					Value value = new Value(null);
					value.setProperty(MappingProperty.VALUE, "$" + index + "." + field.getName());
					value.setParent(childNode);
					childNode.addChild(0, value);
					// Each new node is inserted after the one made before it, so the dropped
					// fields keep their selection order; the first is inserted with a null
					// reference.
					command.add(new AddNodeCommand(target, childNode, lastNode, true));
					lastNode = childNode;
				}
				// A port command from the base class is added once, on the first field whose port
				// is not yet available at the target.
				if (! portAdded && ! tagger.isPortAvailable(target, index)) {
					command.add(createPortCommand(field, target, index));
					portAdded = true;
				}
			}
		}
		if (!command.isEmpty()) {
			stack.execute(command);
			editor.refreshView();
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean dropAttribute(Attribute target, IStructuredSelection selection) {
		// Only the first selected element is used; the attribute update is done by the base class
		// helper.
		if (selection.getFirstElement() instanceof DataFieldMetadata) {
			setAttributeFromField(target, (DataFieldMetadata) selection.getFirstElement());
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean dropOntoRelation(Relation target, IStructuredSelection selection, int location) {
		CompoundCommand command = new CompoundCommand();
		// currentPort starts as the port tagged on the relation's container, or -1 if there is
		// none.
		MappingTagger.Tag tag = tagger.getTag(target.getParent());
		int currentPort = -1;
		if (tag != null && tag.getPortIndex() != null) {
			currentPort = tag.getPortIndex();
		}
		List fields = new LinkedList();
		for (Object object : selection) {
			// Each dropped port replaces currentPort, so the last port in the selection wins.
			if (object instanceof InputPort) {
				currentPort = ((InputPort) object).getIndex();
			} else if (object instanceof DataFieldMetadata) {
				fields.add(object);
			}
		}
		// INPUT_PORT is written only when a non-negative port differs from the tagged one, or when
		// no tagged port exists.
		if ((tag == null || tag.getPortIndex() == null || currentPort != tag.getPortIndex()) && currentPort >= 0) {
			command.add(new SetPropertyCommand(target, MappingProperty.INPUT_PORT, Integer.toString(currentPort)));
		}
		// The port of the nearest recurring parent decides which fields go into PARENT_KEY; it is
		// -1 when there is none.
		ContainerNode recurringParent = target.getParent().getRecurringParent();
		MappingTagger.Tag recurringTag = (recurringParent != null) ? tagger.getTag(recurringParent) : null;
		int parentRecord = (recurringTag != null && recurringTag.getPortIndex() != null) ? recurringTag.getPortIndex() : -1;
		StringBuilder keys = new StringBuilder();
		StringBuilder parentKeys = new StringBuilder();
		// Each field is sorted by its record's port. A field goes into KEY when the port equals
		// currentPort and into PARENT_KEY when it equals parentRecord, so it can land in both.
		// Fields from any other port are dropped.
		for (DataFieldMetadata field : (List<DataFieldMetadata>) fields) {
			int index = portIndexOf(field.getDataRecordMetadata());
			if (currentPort == index) {
				keys.append(field.getName());
				keys.append(";");
			}
			if (parentRecord == index) {
				parentKeys.append(field.getName());
				parentKeys.append(";");
			}
		}
		// The trailing semicolon is cut off, so fields a and b give "a;b". LOCATION_BEFORE appends to
		// the existing key instead of replacing it.
		if (keys.length() > 0) {
			String keyProperty = keys.substring(0, keys.length() - 1);
			if (location == LOCATION_BEFORE) {
				String keyValue = target.getProperty(MappingProperty.KEY);
				if (keyValue != null) {
					keyProperty = keyValue + ";" + keyProperty;
				}
			}
			command.add(new SetPropertyCommand(target, MappingProperty.KEY, keyProperty));
		}
		// Follows the same trimming and LOCATION_BEFORE rules as KEY, applied to PARENT_KEY.
		if (parentKeys.length() > 0) {
			String keyProperty = parentKeys.substring(0, parentKeys.length() - 1);
			if (location == LOCATION_BEFORE) {
				String keyValue = target.getProperty(MappingProperty.PARENT_KEY);
				if (keyValue != null) {
					keyProperty = keyValue + ";" + keyProperty;
				}
			}
			command.add(new SetPropertyCommand(target, MappingProperty.PARENT_KEY, keyProperty));
		}
		if (!command.isEmpty()) {
			stack.execute(command);
			editor.refreshView();
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean dropOntoWildcard(WildcardNode target, IStructuredSelection selection, int location) {
		// Collects the ports the wildcard already includes in full. For example, "$0.*;$3.*" gives
		// {0, 3}: the substring strips the leading "$" and the trailing ".*".
		String include = target.getProperty(MappingProperty.INCLUDE);
		Set portIncludes = new HashSet();
		if (include != null) {		
			Pattern pattern = Pattern.compile("\\$[0-9]+\\.\\*");
			Matcher matcher = pattern.matcher(include);
			while (matcher.find()) {
				portIncludes.add(Integer.valueOf(matcher.group().substring(1, matcher.group().length() - 2)));
			}
		}
		StringBuilder includeExpr = new StringBuilder();
		StringBuilder excludeExpr = new StringBuilder();
		// An available port adds "$n.*;" to the include list. A field from an available port goes
		// to the exclude list when its port is already fully included, otherwise to the include
		// list. For example, field x on port 3 next to "$3.*" adds "$3.x;" to EXCLUDE.
		for (Object object : selection) {
			if (object instanceof InputPort) {
				int index = ((InputPort) object).getIndex();
				if (tagger.isPortAvailable(target.getParent(), index)) {
					includeExpr.append('$').append(index).append(".*;");
				}
			} else if (object instanceof DataFieldMetadata) {
				DataFieldMetadata field = (DataFieldMetadata) object;
				int index = portIndexOf(field.getDataRecordMetadata());
				if (tagger.isPortAvailable(target.getParent(), index)) {
					StringBuilder expr = (portIncludes.contains(index)) ? excludeExpr: includeExpr;
					expr.append('$').append(index).append('.').append(field.getName()).append(";");
				}
			}
		}
		// Each call runs its own command, so one drop can create two separate undo steps; the
		// refresh only happens when something was added.
		updateProperty(target, MappingProperty.INCLUDE, location, includeExpr);
		updateProperty(target, MappingProperty.EXCLUDE, location, excludeExpr);
		if (includeExpr.length() != 0 || excludeExpr.length() != 0) {
			editor.refreshView();
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing for an empty builder. Cuts the trailing semicolon; for LOCATION_BEFORE it appends to
	 * the current value with a separating semicolon instead of replacing it.
	 */
	private void updateProperty(AbstractNode node, MappingProperty property, int location, StringBuilder builder) {
		if (builder.length() == 0) return;
		String newValue = builder.substring(0, builder.length() - 1);
		if (location == LOCATION_BEFORE) {
			String currentProperty = node.getProperty(property);
			if (currentProperty != null) {
				newValue = currentProperty + ";" + newValue;
			}
		}
		// Runs at once as its own stack entry instead of being gathered into a compound command.
		stack.execute(new SetPropertyCommand(node, property, newValue));
	}
}
