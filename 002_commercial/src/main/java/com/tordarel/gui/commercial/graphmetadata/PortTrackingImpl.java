/*
 * Common base for input and output port tracking, tying a graph model port to its parent node
 * tracking. The index is derived from the port's name. Type, flow, byte, record and memory figures
 * throw UnsupportedOperationException.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.model.Port;

import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.PortTracking;
import org.aldetec.graph.runtime.jmx.PortTracking.PortType;

class PortTrackingImpl implements PortTracking {

	private static final long serialVersionUID = 1L;

	private NodeTracking parentNode;
	private Port port;
	

	public PortTrackingImpl(NodeTracking parentNode, Port port) {
		this.parentNode = parentNode;
		this.port = port;
	}
	
	public NodeTracking getParentNodeTracking() {
		return parentNode;
	}

	/**
	 * Port names are expected to be decimal numbers: "3" gives 3. A non-numeric or null name makes
	 * parseInt throw NumberFormatException, which yields -1.
	 */
	public int getIndex() {
		int index;

		try {
			index = Integer.parseInt(port.getName());
		} catch (NumberFormatException e) {
			index = -1;
		}

		return index;
	}

	public PortType getType() {
		throw new UnsupportedOperationException();
	}

	public int getByteFlow() {
		throw new UnsupportedOperationException();
	}
	
	public int getBytePeak() {
		throw new UnsupportedOperationException();
	}
	
	public long getTotalBytes() {
		throw new UnsupportedOperationException();
	}
	
	public int getRecordFlow() {
		throw new UnsupportedOperationException();
	}
	
	public int getRecordPeak() {
		throw new UnsupportedOperationException();
	}
	
	public long getTotalRecords() {
		throw new UnsupportedOperationException();
	}
	
	public int getWaitingRecords() {
		throw new UnsupportedOperationException();
	}
	
	public int getAverageWaitingRecords() {
		throw new UnsupportedOperationException();
	}
	
	public int getUsedMemory() {
		throw new UnsupportedOperationException();
	}

	public long getRemoteRunId() {
		throw new UnsupportedOperationException();
	}
}
