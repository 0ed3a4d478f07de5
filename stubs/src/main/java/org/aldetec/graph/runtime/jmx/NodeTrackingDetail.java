// Stands in for the engine's org.aldetec.graph.runtime.jmx.NodeTrackingDetail: the component tracking the engine fills in.
package org.aldetec.graph.runtime.jmx;

import org.aldetec.graph.Result;

/**
 * Component tracking filled in by the running engine.
 */
public class NodeTrackingDetail implements NodeTracking {

	private static final long serialVersionUID = 1L;

	private final PhaseTrackingDetail parent;
	private final String nodeId;
	private PortTrackingDetail[] inputPorts = new PortTrackingDetail[0];
	private PortTrackingDetail[] outputPorts = new PortTrackingDetail[0];
	private Result result = Result.READY;

	public NodeTrackingDetail(PhaseTrackingDetail parent, String nodeId) {
		this.parent = parent;
		this.nodeId = nodeId;
	}

	public void setPorts(PortTrackingDetail[] inputPorts, PortTrackingDetail[] outputPorts) {
		this.inputPorts = inputPorts;
		this.outputPorts = outputPorts;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	@Override
	public PhaseTracking getParentPhaseTracking() {
		return parent;
	}

	@Override
	public String getNodeID() {
		return nodeId;
	}

	@Override
	public Result getResult() {
		return result;
	}

	@Override
	public InputPortTracking[] getInputPortTracking() {
		return inputPorts;
	}

	@Override
	public OutputPortTracking[] getOutputPortTracking() {
		return outputPorts;
	}

	@Override
	public InputPortTracking getInputPortTracking(int index) {
		return find(inputPorts, index);
	}

	@Override
	public OutputPortTracking getOutputPortTracking(int index) {
		return find(outputPorts, index);
	}

	private static PortTrackingDetail find(PortTrackingDetail[] ports, int index) {
		for (PortTrackingDetail port : ports) {
			if (port.getIndex() == index) {
				return port;
			}
		}
		return null;
	}

	@Override
	public boolean hasPorts() {
		return inputPorts.length > 0 || outputPorts.length > 0;
	}
}
