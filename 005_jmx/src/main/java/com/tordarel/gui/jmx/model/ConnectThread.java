/*
 * Runs the connection's registration on a background thread, retrying after a fixed delay and
 * keeping the owner's connecting flag true while attempts remain. Listeners hear clientStarting
 * first, and a graph error only when the last attempt fails.
 */
package com.tordarel.gui.jmx.model;

class ConnectThread extends Thread {
	final int attempts;
	final int delayMillis;
	final TrackingController owner;

	ConnectThread(TrackingController owner, int attempts, int delayMillis) {
		this.owner = owner;
		this.attempts = attempts;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {

		owner.connecting = true;
		owner.fireClientStarting();
		for (int i = 0; i < attempts; i++) {
			try {
				sleep(delayMillis);
				owner.connection.registerMBeanClass();
				owner.connecting = false;
				break;
			} catch (InterruptedException e) {
				// An interrupt, sent by TrackingController.connect or abortGraph, ends the loop
				// without any error report.
				owner.connecting = false;
				return;
			} catch (Exception e) {
				// With attempts = 3, failures at i = 0 and 1 retry, and only a failure at i = 2 is
				// reported.
				if (i < attempts - 1) {
					continue;
				}
				owner.connecting = false;
				System.err.println("Last attempt to connect to JMX server failed: " + e);
				e.printStackTrace();
				owner.fireGraphError("Unable to connect to the tracking data supplier! " + e.getMessage() + " " + ((e.getCause() != null) ? " Caused by:" + e.getCause() : ""));
			}
		}
	}

}
