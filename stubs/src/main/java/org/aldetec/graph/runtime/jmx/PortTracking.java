// Stands in for the engine's org.aldetec.graph.runtime.jmx.PortTracking: tracking of one port of a component.
package org.aldetec.graph.runtime.jmx;

import java.io.Serializable;

/**
 * Tracking of one port of a component.
 */
public interface PortTracking extends Serializable {

	/** Direction of a port. */
	enum PortType {
		INPUT, OUTPUT
	}

	NodeTracking getParentNodeTracking();

	int getIndex();

	PortType getType();

	long getTotalRecords();

	long getTotalBytes();

	/** Run id of the graph on the other end of the edge, 0 when it is this run. */
	long getRemoteRunId();
}
