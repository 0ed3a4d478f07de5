/*
 * Connects to a graph's tracking source, keeps the latest graph and worker tracking in one
 * TrackingData object, and relays connection events to registered TrackingListeners. connect
 * replaces any earlier connection and starts a ConnectThread that retries registration. The
 * connection then calls the TrackingEventListener methods, which refresh the data before firing
 * updated. fireClientStarting and fireGraphError also run on the connect thread, so listeners may
 * be called from more than one thread.
 */
package com.tordarel.gui.jmx.model;

import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.jmx.bean.CloverServerJMXMBean;
import com.tordarel.gui.plugin.GraphStartup.GraphInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.aldetec.graph.Result;
import org.aldetec.graph.runtime.jmx.CloverJMXMBean;
import org.aldetec.graph.runtime.jmx.GraphTracking;
import org.aldetec.graph.runtime.jmx.GraphTrackingDetail;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.NodeTrackingDetail;
import org.aldetec.graph.runtime.jmx.PhaseTrackingDetail;

public class TrackingController implements TrackingEventListener {
	public static final int DEFAULT_ATTEMPTS = 100;
	public static final int DEFAULT_DELAY = 50;

	TrackingConnection connection;
	private TrackingData trackingData;
	
	/**
	 * Volatile because ConnectThread writes it while isConnecting reads it from other threads.
	 */
	volatile boolean connecting = false;
	private List listeners;
	private Thread connectThread;
	
	public TrackingController() {
		trackingData = new TrackingData();
		listeners = new ArrayList();
	}

	/**
	 * The previous thread is interrupted first because it reads owner.connection on every attempt
	 * and would otherwise go on registering the new connection.
	 */
	public void connect(GraphInfo runId, String host, String port) {
		if (connectThread != null) {
			connectThread.interrupt();
		}
		
		if (null != this.connection) {
			connection.disconnect();
		}
		
		this.connection = TrackingConnection.create(runId, host, port);
		
		connection.setEventListener(this);
	
		// start connect thread
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		int storedAttempts = preferenceStore.getInt("numAttempts");
		int storedDelay = preferenceStore.getInt("delay");
		// Non-positive stored values, including the 0 that getInt returns for an unset preference,
		// fall back to 100 attempts 50 ms apart, about five seconds of waiting.
		int attempts = storedAttempts > 0 ? 
				storedAttempts : 
				DEFAULT_ATTEMPTS;
		int delay = storedDelay > 0 ? 
				storedDelay : 
				DEFAULT_DELAY;
		connectThread = new ConnectThread(this, attempts, delay);
		// Daemon, so a pending retry loop does not keep the JVM alive at exit.
		connectThread.setDaemon(true);
		connectThread.start();
	}
	
	/**
	 * Acts only when host and jmxPort equal the current connection's, and does nothing for null
	 * arguments or a mismatch.
	 */
	public void abortGraph(String host, String jmxPort) {
		if (host != null && jmxPort != null) {
			// the host and JMX port must identify our connection for abort
			if (host.equals(connection.getHost()) && jmxPort.equals(connection.getPort())) {
				// make sure JMX is not currently connecting
				if (isConnecting()) {
					connectThread.interrupt();
				}
				// if our connection is open
				if (isConnected()) {
					// mark all nodes that are marked as running as 'aborted'
					if (getTrackingData().getGraphTracking() != null) {
						((PhaseTrackingDetail) getTrackingData().getGraphTracking().getRunningPhaseTracking()).setResult(Result.ABORTED);
						((GraphTrackingDetail) getTrackingData().getGraphTracking()).setResult(Result.ABORTED);
						// Only nodes of the running phase that are still RUNNING become ABORTED,
						// and nodes of other phases keep their results.
						for (NodeTracking node : getTrackingData().getGraphTracking().getRunningPhaseTracking().getNodeTracking()) {
							if (((NodeTrackingDetail)node).getResult() == Result.RUNNING) {
								((NodeTrackingDetail)node).setResult(Result.ABORTED);
							}
						}
					}
					// shutdown the JMX connection
					connection.disconnect();
					// call the standard JMX listener method for graph abort
					onAborted();
				}
			}
		}
	}
	
	public void shutdown() {
		connection.shutdown();
	}
	
	public boolean isConnecting() {
		return connecting;
	}

	public boolean isConnected() {
		return connection.isConnected();
	}
	
	/**
	 * Returns the connection's host, and getRunId its port.
	 */
	public String getGraphId() {
		return connection.getHost();
	}

	public String getRunId() {
		return connection.getPort();
	}

	public void addListener(TrackingListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Package-visible so ConnectThread can fire it from its own thread.
	 */
	final void fireClientStarting() {
		for (Iterator itListener = listeners.iterator(); itListener.hasNext();) {
			TrackingListener listener = (TrackingListener) itListener.next();
			listener.clientStarting();
		}
	}
	
	private void fireClientStarted() {
		for (Iterator itListener = listeners.iterator(); itListener.hasNext();) {
			TrackingListener listener = (TrackingListener) itListener.next();
			listener.clientStarted();
		}
	}
	
	private void fireUpdated() {
		for (Iterator itListener = listeners.iterator(); itListener.hasNext();) {
			TrackingListener listener = (TrackingListener) itListener.next();
			listener.updated();
		}
	}
	
	private void fireGraphFinished() {
		for (Iterator itListener = listeners.iterator(); itListener.hasNext();) {
			TrackingListener listener = (TrackingListener) itListener.next();
			listener.graphFinished();
		}
	}
	
	private void fireGraphAborted() {
		for (Iterator itListener = listeners.iterator(); itListener.hasNext();) {
			TrackingListener listener = (TrackingListener) itListener.next();
			listener.graphAborted();
		}
	}
	
	final void fireGraphError(String cause) {
		for (Iterator itListener = listeners.iterator(); itListener.hasNext();) {
			TrackingListener listener = (TrackingListener) itListener.next();
			listener.graphError(cause);
		}
	}

	/* implementation of TrackingEventListener */

	@Override
	public void onConnected() {
		// Replaces the tracking data with the bean's graph tracking, adding worker trackings only
		// for a CloverServerJMXMBean and null otherwise. clientStarted fires before updated.
		CloverJMXMBean jmxBean = connection.getJmxBean();
		GraphTracking graphTracking = jmxBean.getGraphTracking();
		List workerTracking = null;
		if (jmxBean instanceof CloverServerJMXMBean) {
			workerTracking = ((CloverServerJMXMBean) jmxBean).getWorkerTrackings();
		}
		trackingData.set(graphTracking, workerTracking);
		fireClientStarted();
		fireUpdated();
	}

	/**
	 * Reads the same data as onConnected but fires only updated.
	 */
	@Override
	public void onUpdate() {
		CloverJMXMBean jmxBean = connection.getJmxBean();
		GraphTracking graphTracking = jmxBean.getGraphTracking();
		List workerTracking = null;
		if (jmxBean instanceof CloverServerJMXMBean) {
			workerTracking = ((CloverServerJMXMBean) jmxBean).getWorkerTrackings();
		}
		trackingData.update(graphTracking, workerTracking);
		fireUpdated();
	}

	@Override
	public void onFinished() {
		fireGraphFinished();
	}

	@Override
	public void onAborted() {
		fireGraphAborted();
	}

	@Override
	public void onError(String cause) {
		fireGraphError(cause);
	}

	public TrackingData getTrackingData() {
		return trackingData;
	}

}
