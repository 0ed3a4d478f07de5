/*
 * Holds one JMX client connection to the engine. A subclass's registerMBeanClass calls connect,
 * which opens the RMI connector, keeps a proxy of the engine's bean and registers a notification
 * handler. That handler calls back into the package-private update and fire methods, which forward
 * to the single TrackingEventListener. disconnect closes the connector, and isConnected reads the
 * volatile field, so other threads see the change.
 */
package com.tordarel.gui.jmx.model;

import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.plugin.GraphStartup.GraphInfo;

import java.util.Collections;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.aldetec.graph.runtime.jmx.CloverJMXMBean;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * JMX client of a graph run: connects to the engine's JMX server on the host and port of the
 * preferences, makes a proxy of the engine's bean and hands its notifications to a
 * {@link JmxNotificationHandler}. The host and port it is created with identify the tracked graph
 * (graph id and run id) and are only handed back.
 */
public abstract class TrackingConnection {

	private final String host;
	private final String port;
	/**
	 * Set through setEventListener. connect and every callback use it without a null check, so it
	 * must be set before connecting.
	 */
	private TrackingEventListener eventListener;

	/** The open connection; null when not connected. */
	volatile JMXConnector jmxConnection;
	/** Proxy of the engine's bean. */
	CloverJMXMBean server;

	protected TrackingConnection(String host, String jmxPort) {
		this.host = host;
		this.port = jmxPort;
	}

	/**
	 * A connection to the bean of the engine that runs the given graph.
	 */
	public static TrackingConnection create(GraphInfo graphInfo, String host, String port) {
		// Always returns a StandaloneJmxModel for the given host and port.
		return new StandaloneJmxModel(host, port);
	}

	/**
	 * Connects to the engine's bean; throws an unchecked exception when that fails.
	 */
	public abstract void registerMBeanClass();

	/**
	 * Connects, makes the proxy of the given bean interface and registers the notification handler;
	 * the listener then hears onConnected, before any event of the notifications.
	 */
	protected synchronized void connect(Class<? extends CloverJMXMBean> mbeanInterface) {
		try {
			JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" //$NON-NLS-1$
					+ getServerAddress() + "/jmxrmi"), //$NON-NLS-1$
					Collections.singletonMap(JMXConnectorFactory.DEFAULT_CLASS_LOADER, getClass().getClassLoader()));
			MBeanServerConnection connection = connector.getMBeanServerConnection();
			ObjectName name = new ObjectName(CloverJMXMBean.MBEAN_NAME);
			server = JMX.newMBeanProxy(connection, name, mbeanInterface);
			// jmxConnection is set only after the proxy is made, so isConnected stays false if
			// connecting or making the proxy fails.
			jmxConnection = connector;
			connection.addNotificationListener(name, new JmxNotificationHandler(this), null, null);
		} catch (Exception e) {
			// Any failure in connecting or registering becomes an unchecked exception that names
			// the address, and onConnected is then not called.
			throw new IllegalStateException("Cannot connect to the JMX server " + getServerAddress(), e); //$NON-NLS-1$
		}
		eventListener.onConnected();
	}

	/**
	 * "host:port" of the engine's JMX server: the local host with the port preference, or the
	 * custom host preference (with the port preference unless it names one).
	 */
	static String getServerAddress() {
		// Preferences are read at every call, so a changed host or port takes effect on the next
		// connect. With port 1099: an empty host gives localhost:1099, host box gives box:1099,
		// and host box:2000 keeps port 2000.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String customHost = store.getString("host"); //$NON-NLS-1$
		if (customHost.isEmpty()) {
			return "localhost:" + store.getInt("port"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return customHost.contains(":") ? customHost : customHost + ':' + store.getInt("port"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setEventListener(TrackingEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Closes the connection, if open.
	 */
	public void disconnect() {
		// The field is read and cleared before close, so a second disconnect sees null and does
		// nothing, and isConnected is already false while close runs.
		JMXConnector connector = jmxConnection;
		jmxConnection = null;
		if (connector != null) {
			try {
				connector.close();
			} catch (Exception e) {
				// the server is gone already
			}
		}
	}

	/**
	 * Asks the engine to stop the graph; the engine's aborted notification follows.
	 */
	public void shutdown() {
		// Needs a successful connect first, because server is null until then.
		server.abortGraph();
	}

	public boolean isConnected() {
		return jmxConnection != null;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public CloverJMXMBean getJmxBean() {
		return server;
	}

	/**
	 * Callbacks synchronize on this connection, as connect does. No event reaches the listener
	 * while connect is still running, and listener calls never overlap.
	 */
	synchronized void updateTracking() {
		eventListener.onUpdate();
	}

	synchronized void fireFinished() {
		eventListener.onFinished();
	}

	synchronized void fireAborted() {
		eventListener.onAborted();
	}

	synchronized void fireError(String cause) {
		eventListener.onError(cause);
	}
}
