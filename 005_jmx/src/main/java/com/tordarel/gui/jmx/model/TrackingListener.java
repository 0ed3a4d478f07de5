package com.tordarel.gui.jmx.model;

/**
 * Receives tracking state from TrackingController; graphError is also sent when every connect
 * attempt fails.
 */
public interface TrackingListener {
	
	/**
	 * Client is starting
	 */
	void clientStarting();
	
	/**
	 * Client is started
	 */
	void clientStarted();
	
	/**
	 * Tracking data updated
	 */
	void updated();
	
	/**
	 * Graph finished successfully
	 */
	void graphFinished();
	
	/**
	 * Graph aborted
	 */
	void graphAborted();
	
	/**
	 * Client error with the given cause
	 */
	void graphError(String cause);

}
