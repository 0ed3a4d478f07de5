/*
 * Marks a port tracking as an output. All behaviour comes from PortTrackingImpl, and
 * NodeTrackingImpl creates one per connected output port.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.model.Port;

import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.OutputPortTracking;

class OutputPortTrackingImpl extends PortTrackingImpl implements
		OutputPortTracking {

	private static final long serialVersionUID = 1L;

	public OutputPortTrackingImpl(NodeTracking parentNode, Port port) {
		super(parentNode, port);
	}

}
