/*
 * Reacts to each JMX notification by refreshing the owning connection's tracking data. For the
 * finished, aborted and error types it then reports the outcome, closes the server and
 * disconnects. Notifications that arrive once the owner's jmxConnection is null are ignored.
 */
package com.tordarel.gui.jmx.model;

import java.lang.reflect.UndeclaredThrowableException;

import javax.management.Notification;
import javax.management.NotificationListener;

class JmxNotificationHandler implements NotificationListener {

	final TrackingConnection owner;

	JmxNotificationHandler(TrackingConnection owner) {
		this.owner = owner;
	}

	@Override
	public void handleNotification(Notification notification, Object handback) {
		
		// if the connection has been closed already, don't proceed
		if (owner.jmxConnection == null) {
			return;
		}
		
		// update the tracking data
		try {
			// A failed refresh is only logged, so an end notification is still reported and the
			// connection still closed even if this last update throws.
			owner.updateTracking();
		} catch (UndeclaredThrowableException e) {
			System.err.println("Error while JMX notification handling:");
			e.printStackTrace();
			System.err.println("UndeclaredThrowable:");
			e.getUndeclaredThrowable().printStackTrace();			
		} catch (Throwable t) {
			System.err.println("Error while JMX notification handling:");
			t.printStackTrace();			
		}
		
		// inform about the graph state
		if (notification.getType().equals("clover.graph.finished")) {
			owner.fireFinished();
			owner.server.closeServer();
			owner.disconnect();
		} else if (notification.getType().equals("clover.graph.aborted")) {
			owner.fireAborted();
			owner.server.closeServer();
			owner.disconnect();
		} else if (notification.getType().equals("clover.graph.error")) {
			owner.fireError(notification.getMessage());
			owner.server.closeServer();
			owner.disconnect();
		}
	}

}
