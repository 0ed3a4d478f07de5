// Stands in for the engine's org.aldetec.graph.runtime.jmx.PhaseTracking: tracking of one phase of a run.
package org.aldetec.graph.runtime.jmx;

import java.io.Serializable;

import org.aldetec.graph.Result;

/**
 * Tracking of one phase of a graph run; times in milliseconds.
 */
public interface PhaseTracking extends Serializable {

	GraphTracking getParentGraphTracking();

	int getPhaseNum();

	long getStartTime();

	long getEndTime();

	long getExecutionTime();

	/** Memory in use when the phase ended, in bytes. */
	long getMemoryUtilization();

	Result getResult();

	NodeTracking[] getNodeTracking();

	/** The component of the given id, or null. */
	NodeTracking getNodeTracking(String nodeId);
}
