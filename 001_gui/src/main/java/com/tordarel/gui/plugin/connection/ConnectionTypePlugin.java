/*
 * Defines how one kind of connection is created, edited and labelled. The graph file reader gets
 * connections from either createConnection method and then reads the element's properties into
 * them. The outline's New action starts from createConnectionSource, its Edit action calls
 * editConnection, and it labels each node through getLabels. An implementation only has to provide
 * the single-argument createConnection. The element-aware overload falls back to it by default.
 */
package com.tordarel.gui.plugin.connection;

import com.tordarel.gui.ConnectionTreeLabels;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ETLGraph;

import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;

/**
 * A connection type, registered under the extension point <code>com.tordarel.gui.connectionTypes</code>
 * (element <code>connectionType</code>, attributes <code>type</code>, <code>name</code> and
 * <code>class</code>). The graph file reader and the graph outline create, edit and label the
 * connections of the type through it.
 */
public interface ConnectionTypePlugin {

	/**
	 * @return a connection of this type with the id and no properties, read from the graph file next
	 */
	Connection createConnection(String id);

	/**
	 * @return the source the outline's New action takes a new connection of this type from
	 */
	AbstractConnectionSource createConnectionSource(ETLGraph graph, Shell shell);

	/**
	 * Lets the user edit a connection of this type.
	 * @return true when the connection was changed
	 */
	boolean editConnection(Connection connection, Shell shell);

	/**
	 * @return the labels the outline shows for the connection, or null for its toString()
	 */
	ConnectionTreeLabels getLabels(Connection connection);

	/**
	 * @param id the connection id
	 * @param element the connection's element of the graph file, read into the connection afterwards
	 * @return a connection of this type for the graph file's element: {@link #createConnection(String)}
	 *         unless the type tells its kinds apart by the element's attributes
	 */
	default Connection createConnection(String id, Element element) {
		// Ignoring the element keeps every kind of this type identical, so only a type whose
		// element attributes choose between kinds needs to override this.
		return createConnection(id);
	}
}
