// Stands in for the engine's org.aldetec.graph.runtime.jmx.GraphTracking: tracking of a whole graph run.
package org.aldetec.graph.runtime.jmx;

import java.io.Serializable;

import org.aldetec.graph.Result;

/**
 * Tracking of a graph run, as published by the engine's JMX bean.
 */
public interface GraphTracking extends Serializable {

	/** Phases of the graph in ascending order. */
	PhaseTracking[] getPhaseTracking();

	/** The phase of the given number, or null. */
	PhaseTracking getPhaseTracking(int phaseNum);

	/** The phase that runs, or ran last. */
	PhaseTracking getRunningPhaseTracking();

	String getGraphName();

	Result getResult();

	/** Id of this run. */
	long getRunId();

	/** Id of the engine node the graph runs on. */
	String getNodeId();
}
