/*
 * Holds the latest graph tracking and an optional worker tracking list, both replaced together on
 * each set or update. update does exactly what set does.
 */
package com.tordarel.gui.jmx.model;

import java.util.List;

import org.aldetec.graph.runtime.jmx.GraphTracking;

public class TrackingData {
	
	private GraphTracking graphTracking;
	private List<GraphTracking> workerTrackings;

	public TrackingData() {
        //only default constructor
	}
	
	public void set(GraphTracking graphTracking, List workerTrackings) {
		this.graphTracking = graphTracking;
		this.workerTrackings = workerTrackings;
	}
	
	public void update(GraphTracking graphTracking, List workerTrackings) {
		set(graphTracking, workerTrackings);
	}

	public GraphTracking getGraphTracking() {
		return graphTracking;
	}

	public List<GraphTracking> getWorkerTrackings() {
		return workerTrackings;
	}
	
	/**
	 * A null list and an empty list both count as having no worker trackings.
	 */
	public boolean hasWorkerTrackings() {
		return workerTrackings != null && workerTrackings.size() > 0;
	}

}
