// Stands in for the engine's JMX bean of a graph run (org.aldetec.graph.runtime.jmx): publishes the tracking and its notifications.
package org.aldetec.graph.runtime.jmx;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;

/**
 * The JMX bean of one graph run; it is registered as a {@link CloverJMXMBean} (see
 * {@link #register(MBeanServer)}).
 */
public class TrackingBean extends NotificationBroadcasterSupport implements CloverJMXMBean {

	private final GraphTrackingDetail graphTracking;
	private final CountDownLatch read = new CountDownLatch(1);
	private final CountDownLatch closed = new CountDownLatch(1);
	private volatile boolean abortRequested;
	private long sequence;

	public TrackingBean(GraphTrackingDetail graphTracking) {
		this.graphTracking = graphTracking;
	}

	@Override
	public GraphTracking getGraphTracking() {
		read.countDown();
		return graphTracking;
	}

	@Override
	public void abortGraph() {
		abortRequested = true;
	}

	@Override
	public void closeServer() {
		closed.countDown();
	}

	/**
	 * Waits until a client has read the tracking for the first time, at most the given time.
	 */
	public void awaitClient(long millis) throws InterruptedException {
		read.await(millis, TimeUnit.MILLISECONDS);
	}

	public boolean isAbortRequested() {
		return abortRequested;
	}

	/**
	 * Waits until a client calls {@link #closeServer()}, at most the given time.
	 */
	public void awaitClose(long millis) throws InterruptedException {
		closed.await(millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Registers the bean under {@link CloverJMXMBean#MBEAN_NAME}.
	 */
	public void register(MBeanServer server) throws JMException {
		server.registerMBean(new StandardEmitterMBean(this, CloverJMXMBean.class, this), new ObjectName(MBEAN_NAME));
	}

	/**
	 * Sends a notification of the given type to the listening clients.
	 */
	public synchronized void notify(String type, String message) {
		sendNotification(new Notification(type, MBEAN_NAME, ++sequence, System.currentTimeMillis(), message));
	}
}
