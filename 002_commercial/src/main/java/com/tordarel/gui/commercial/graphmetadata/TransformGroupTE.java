/*
 * Group node holding input and output port nodes, one per port number, each created on first
 * request.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.transform.model.GroupTE;
import com.tordarel.gui.editors.transform.model.VisualNode;

import java.util.HashMap;
import java.util.Map;

public class TransformGroupTE extends GroupTE {
	/**
	 * Separate maps keep input 0 and output 0 as distinct children.
	 */
	public Map inputPorts = new HashMap();
	public Map outputPorts = new HashMap();
	
	public TransformGroupTE(VisualNode visualParent, String name) {
		super(visualParent, name);
	}
	
	/**
	 * The first request for a number creates the node and adds it as a visual child. Later
	 * requests return that same node, so these methods add no duplicates.
	 */
	public InputPortTE getInputPort(int port) {
		InputPortTE iport = (InputPortTE) inputPorts.get(port);
		if (iport == null) {
			iport = new InputPortTE(this, port);
			inputPorts.put(port, iport);
			addVisualChild(iport);
		}
		return iport;
	}
	public OutputPortTE getOutputPort(int port) {
		OutputPortTE oport = (OutputPortTE) outputPorts.get(port);
		if (oport == null) {
			oport = new OutputPortTE(this, port);
			outputPorts.put(port, oport);
			addVisualChild(oport);
		}
		return oport;
	}
}
