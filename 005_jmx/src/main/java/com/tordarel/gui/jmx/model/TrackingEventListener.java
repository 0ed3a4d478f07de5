package com.tordarel.gui.jmx.model;

/**
 * Callbacks from a TrackingConnection to its controller; TrackingController relays them to
 * TrackingListeners.
 */
public interface TrackingEventListener {
	
    /**
     * Client is connected
     */
    void onConnected();
    
    /**
     * Tracking data updated
     */
    void onUpdate();
    
    /**
     * Graph finished successfully
     */
    void onFinished();
    
    /**
     * Graph aborted
     */
    void onAborted();
    
    /**
     * Client error with the given cause
     */
    void onError(String cause);
 
}
