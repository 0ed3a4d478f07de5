/*
 * Reads the connectionTypes registry point once into a cached list. Each entry pairs the type and
 * name attributes with an instance of the class the element names, and getType then searches that
 * list.
 */
package com.tordarel.gui.plugin.connection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * A connection type read from the extension point <code>com.tordarel.gui.connectionTypes</code>.
 */
public class ConnectionType {

	/**
	 * Null until the first getTypes call; afterwards the same list is returned each time.
	 */
	private static List<ConnectionType> types;

	private final String type;
	private final String name;
	private final ConnectionTypePlugin plugin;

	private ConnectionType(String type, String name, ConnectionTypePlugin plugin) {
		this.type = type;
		this.name = name;
		this.plugin = plugin;
	}

	/**
	 * @return the type attribute of its connections in the graph file
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the label of the type
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the registered class
	 */
	public ConnectionTypePlugin getPlugin() {
		return plugin;
	}

	/**
	 * @return every registered connection type
	 */
	public static synchronized List<ConnectionType> getTypes() {
		if (types == null) {
			types = new ArrayList<ConnectionType>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("com.tordarel.gui", "connectionTypes")) { //$NON-NLS-1$ //$NON-NLS-2$
				try {
					// Only a CoreException from creating the class is logged and skipped; the cast
					// expects the class to implement ConnectionTypePlugin.
					types.add(new ConnectionType(element.getAttribute("type"), element.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
							(ConnectionTypePlugin) element.createExecutableExtension("class"))); //$NON-NLS-1$
				} catch (CoreException e) {
					Platform.getLog(ConnectionType.class).log(e.getStatus());
				}
			}
		}
		return types;
	}

	/**
	 * @return the registered type of that name, or null
	 */
	public static ConnectionType getType(String type) {
		for (ConnectionType t : getTypes()) {
			// Linear search on the type attribute; when types repeat, the first registered match
			// wins.
			if (t.type.equals(type)) {
				return t;
			}
		}
		return null;
	}
}
