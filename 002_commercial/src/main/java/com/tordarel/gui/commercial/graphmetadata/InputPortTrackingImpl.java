/*
 * Marks a port tracking as an input. All behaviour comes from PortTrackingImpl, and
 * NodeTrackingImpl creates one per connected input port.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.model.Port;

import org.aldetec.graph.runtime.jmx.InputPortTracking;
import org.aldetec.graph.runtime.jmx.NodeTracking;

class InputPortTrackingImpl extends PortTrackingImpl implements InputPortTracking {

	private static final long serialVersionUID = 1L;

	public InputPortTrackingImpl(NodeTracking parentNode, Port port) {
		super(parentNode, port);
	}

}
