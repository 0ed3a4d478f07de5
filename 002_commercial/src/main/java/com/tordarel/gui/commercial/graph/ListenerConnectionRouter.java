/*
 * Wraps a draw2d ConnectionRouter so that a list of RoutingListeners, starting with the one given
 * at construction, sees every routing call. For each call the listeners run in list order before
 * the delegate.
 */
package com.tordarel.gui.commercial.graph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.RoutingListener;

final class ListenerConnectionRouter implements ConnectionRouter {
	ConnectionRouter delegate;
	List listeners;

	final GraphConnection graphConnection;

	ListenerConnectionRouter(GraphConnection graphConnection, ConnectionRouter delegate, RoutingListener listener) {
		super();
		this.graphConnection = graphConnection;
		listeners = new ArrayList(1);
		this.delegate = delegate;
		listeners.add(listener);
	}

	public Object getConstraint(Connection connection) {
		return delegate.getConstraint(connection);
	}

	public void invalidate(Connection connection) {
		for (int i = 0; i < listeners.size(); i++)
			((RoutingListener) listeners.get(i)).invalidate(connection);
		delegate.invalidate(connection);
	}

	public void route(Connection connection) {
		boolean didLayout = false;
		for (int i = 0; i < listeners.size(); i++)
			didLayout |= ((RoutingListener) listeners.get(i)).route(connection);

		if (!didLayout)
			delegate.route(connection);

		// postRoute reaches every listener whether or not the delegate ran.
		for (int i = 0; i < listeners.size(); i++)
			((RoutingListener) listeners.get(i)).postRoute(connection);
	}

	public void remove(Connection connection) {
		for (int i = 0; i < listeners.size(); i++)
			((RoutingListener) listeners.get(i)).remove(connection);
		delegate.remove(connection);
	}

	public void setConstraint(Connection connection, Object constraint) {
		for (int i = 0; i < listeners.size(); i++)
			((RoutingListener) listeners.get(i)).setConstraint(connection, constraint);
		delegate.setConstraint(connection, constraint);
	}

}
