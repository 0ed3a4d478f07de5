// Stands in for the engine's org.aldetec.graph.runtime.jmx.NodeTracking: tracking of one component of a run.
package org.aldetec.graph.runtime.jmx;

import java.io.Serializable;

import org.aldetec.graph.Result;

/**
 * Tracking of one component of a graph run.
 */
public interface NodeTracking extends Serializable {

	PhaseTracking getParentPhaseTracking();

	String getNodeID();

	Result getResult();

	InputPortTracking[] getInputPortTracking();

	OutputPortTracking[] getOutputPortTracking();

	/** The input port of the given index, or null. */
	InputPortTracking getInputPortTracking(int index);

	/** The output port of the given index, or null. */
	OutputPortTracking getOutputPortTracking(int index);

	boolean hasPorts();
}
