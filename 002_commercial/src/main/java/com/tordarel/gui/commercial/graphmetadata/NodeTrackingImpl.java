/*
 * Exposes one graph component as a runtime NodeTracking entry inside a phase. It reports the
 * component id and builds port trackings for the component's connected ports, handing itself to
 * each as the parent node. The remaining NodeTracking queries throw UnsupportedOperationException.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.Port;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.graph.Result;
import org.aldetec.graph.runtime.jmx.InputPortTracking;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.OutputPortTracking;
import org.aldetec.graph.runtime.jmx.PhaseTracking;

class NodeTrackingImpl implements NodeTracking {

	private static final long serialVersionUID = 1L;

	/**
	 * The phase entry this node was created under, returned unchanged by getParentPhaseTracking().
	 */
	private PhaseTracking parentPhase;
	private ETLComponent component;
	
	
	public NodeTrackingImpl(PhaseTracking parentPhase, ETLComponent component) {
		this.parentPhase = parentPhase;
		this.component = component;
	}

	public PhaseTracking getParentPhaseTracking() {
		return parentPhase;
	}
	
	public String getNodeID() {
		return component.getId();
	}

	public InputPortTracking[] getInputPortTracking() {
		// Ports without a connector are skipped, so positions in the returned array can differ
		// from port numbers; read the number from getIndex() on each entry. Example: if inputs 0
		// and 2 are connected and 1 is not, the result is a two-element array holding ports 0 and
		// 2.
		List<InputPortTracking> trackings = new ArrayList<InputPortTracking>();

		for (Port port: component.getInputPorts()) {
			if (port.getConnector() != null) {
				trackings.add(new InputPortTrackingImpl(this, port));
			}
		}

		return trackings.toArray(new InputPortTracking[trackings.size()]);
	}
	
	public OutputPortTracking[] getOutputPortTracking() {
		// Same rule as for input ports: only connected output ports appear, in the component's
		// port order. A component with none gives an empty array.
		List<OutputPortTracking> trackings = new ArrayList<OutputPortTracking>();

		for (Port port: component.getOutputPorts()) {
			if (port.getConnector() != null) {
				trackings.add(new OutputPortTrackingImpl(this, port));
			}
		}

		return trackings.toArray(new OutputPortTracking[trackings.size()]);
	}
	
	public InputPortTracking getInputPortTracking(int idx) {
		throw new UnsupportedOperationException();
	}

	public float getPeakUsageCPU() {
		throw new UnsupportedOperationException();
	}

	public float getPeakUsageUser() {
		throw new UnsupportedOperationException();
	}

	public OutputPortTracking getOutputPortTracking(int idx) {
		throw new UnsupportedOperationException();
	}

	public Result getResult() {
		throw new UnsupportedOperationException();
	}

	public float getUsageCPU() {
		throw new UnsupportedOperationException();
	}

	public float getUsageUser() {
		throw new UnsupportedOperationException();
	}

	public int getUsedMemory() {
		throw new UnsupportedOperationException();
	}

	public boolean hasPorts() {
		throw new UnsupportedOperationException();
	}

	public long getTotalCPUTime() {
		throw new UnsupportedOperationException();
	}

	public long getTotalUserTime() {
		throw new UnsupportedOperationException();
	}

	public String getNodeName() {
		throw new UnsupportedOperationException();
	}
}
