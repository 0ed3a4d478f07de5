/*
 * Models a graph connection as an ElementBase whose type and optional dbConfig are read from its
 * property map; a set dbConfig marks the connection as external. A copy is made by copying every
 * property name into a fresh Connection with the same descriptor and graph. In this base class,
 * neither move of properties into or out of a file is offered: both checks return false and both
 * conversions throw UnsupportedOperationException. Callers must therefore check isExternalizable
 * or isInternalizable first.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.DescriptorBase;
import com.tordarel.gui.model.primitive.ExString;

import org.eclipse.core.resources.IFile;

/**
 * A connection of a graph (database, cluster …): a typed set of properties. An external
 * connection keeps its properties in the file named by property dbConfig.
 */
public class Connection extends ElementBase {

	public static final String TYPE_PROPERTY = "type"; //$NON-NLS-1$
	public static final String DB_CONFIG_PROPERTY = "dbConfig"; //$NON-NLS-1$

	/**
	 * @param id the id of the connection, may be null
	 * @param descriptor the properties of the connection type, may be null
	 */
	public Connection(String id, DescriptorBase descriptor) {
		super(descriptor);
		// A null id leaves the id unset, which createCopy relies on when it builds the empty
		// target.
		if (id != null) {
			setId(id);
		}
	}

	/**
	 * @return the connection type
	 */
	public String getType() {
		Object type = getPropertyValue(TYPE_PROPERTY);
		// Any stored value is turned into its text, so the result is null only when the property
		// is unset.
		return type == null ? null : type.toString();
	}

	/**
	 * @return whether the properties are kept in an external file
	 */
	public boolean isExternal() {
		return isPropertySet(DB_CONFIG_PROPERTY);
	}

	/**
	 * @return the external file of the properties, null for an internal connection
	 */
	public ExString getDBConfig() {
		Object config = getPropertyValue(DB_CONFIG_PROPERTY);
		// A new ExString is built on each call from the text of the stored value and the owning
		// graph.
		return config == null ? null : new ExString(config.toString(), graph);
	}

	/**
	 * Copies every property set to the target.
	 * @param target the connection that takes the values
	 */
	protected void copyTo(Connection target) {
		for (String name : getPropertyNames()) {
			// Values are passed as they are, so source and target share the same value objects.
			target.setPropertyValue(name, getPropertyValue(name));
		}
	}

	/**
	 * @return a connection with the same properties, in the same graph
	 */
	public Connection createCopy() {
		Connection copy = new Connection(null, getDescriptor());
		copyTo(copy);
		// The graph is set after copying, because copyTo moves only property values.
		copy.setGraph(getGraph());
		return copy;
	}

	/**
	 * @return whether the properties can be moved to an external file
	 */
	public boolean isExternalizable() {
		return false;
	}

	/**
	 * @return whether an external connection can take its properties into the graph
	 */
	public boolean isInternalizable() {
		return false;
	}

	/**
	 * @return the connection with its properties in the graph
	 */
	public Connection getInternalInstance() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param file the file the properties are moved to
	 * @return the connection referring to the file
	 */
	public Connection getExternalInstance(IFile file) {
		throw new UnsupportedOperationException();
	}
}
