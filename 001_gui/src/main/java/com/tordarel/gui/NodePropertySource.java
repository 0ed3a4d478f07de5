/*
 * Serves a mapping node's rows to the Eclipse property sheet. Subclasses list the rows in
 * createDescriptors, which getPropertyDescriptors calls anew each time, so error markers follow
 * the validator's latest map. Reads and writes go first to a ValuePropertyHandler registered for
 * the id, and otherwise straight to the node, where each write runs as an undoable
 * SetPropertyCommand on the shared command stack. The applying flag keeps the refresh that follows
 * a write from applying the same edit a second time.
 */
package com.tordarel.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Properties of a mapping node, one row a {@link MappingProperty}; a change is an undoable command.
 */
abstract class NodePropertySource implements IPropertySource {

	protected final AbstractNode node;
	protected final MappingContext context;
	final CommandStack commandStack;
	final EditDomain editDomain;
	/**
	 * Keyed by each handler's property; ids found here are read and written through the handler
	 * instead of the node.
	 */
	private final Map<Object, ValuePropertyHandler> handlers = new HashMap<Object, ValuePropertyHandler>();
	/**
	 * True only while setPropertyValue runs.
	 */
	private boolean applying;

	NodePropertySource(AbstractNode node, CommandStack commandStack, EditDomain editDomain, MappingContext context) {
		this.node = node;
		this.commandStack = commandStack;
		this.editDomain = editDomain;
		this.context = context;
	}

	/**
	 * @return the rows of the node
	 */
	protected List createDescriptors() {
		return new ArrayList();
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List descriptors = createDescriptors();
		return (IPropertyDescriptor[]) descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

	/**
	 * @return the errors of the node by property, or null
	 */
	Map errors() {
		// Looks this node up in the validator's map of all nodes; gives null when the node has no
		// errors recorded.
		return (Map) context.getValidator().getErrorsMap().get(node);
	}

	void register(ValuePropertyHandler handler) {
		// A second handler for the same property replaces the first.
		handlers.put(handler.property, handler);
	}

	@Override
	public Object getEditableValue() {
		return node;
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (handlers.containsKey(id)) {
			return handlers.get(id).getValue();
		}
		String value = id instanceof MappingProperty ? node.getProperty((MappingProperty) id) : null;
		// An unset MappingProperty reads as "" so the sheet shows an empty cell; any other unknown
		// id reads as null.
		return value != null || !(id instanceof MappingProperty) ? value : ""; //$NON-NLS-1$
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		// the refresh shows the property sheet anew, which first applies its open editor's value
		// again: that is this edit, already applied
		if (applying) {
			return;
		}
		applying = true;
		try {
			// Null and empty input both become null, so clearing a cell is passed on as null
			// rather than "".
			String text = value == null || value.toString().length() == 0 ? null : value.toString();
			if (handlers.containsKey(id)) {
				handlers.get(id).setValue(text);
			} else if (id instanceof MappingProperty && id != MappingProperty.PATH) {
				commandStack.execute(new SetPropertyCommand(node, (MappingProperty) id, text));
			}
			editDomain.refreshView();
		} finally {
			// Reset in finally, so an exception thrown by a command doesn't leave every later edit
			// ignored.
			applying = false;
		}
	}

	@Override
	public boolean isPropertySet(Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
	}
}
