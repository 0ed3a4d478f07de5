// Stands in for the engine's org.aldetec.graph.runtime.jmx.PhaseTrackingDetail: the phase tracking the engine fills in.
package org.aldetec.graph.runtime.jmx;

import org.aldetec.graph.Result;

/**
 * Phase tracking filled in by the running engine.
 */
public class PhaseTrackingDetail implements PhaseTracking {

	private static final long serialVersionUID = 1L;

	private final GraphTrackingDetail parent;
	private final int phaseNum;
	private NodeTrackingDetail[] nodes = new NodeTrackingDetail[0];
	private long startTime;
	private long endTime;
	private long memoryUtilization;
	private Result result = Result.READY;

	public PhaseTrackingDetail(GraphTrackingDetail parent, int phaseNum) {
		this.parent = parent;
		this.phaseNum = phaseNum;
	}

	public void setNodes(NodeTrackingDetail[] nodes) {
		this.nodes = nodes;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setMemoryUtilization(long memoryUtilization) {
		this.memoryUtilization = memoryUtilization;
	}

	@Override
	public GraphTracking getParentGraphTracking() {
		return parent;
	}

	@Override
	public int getPhaseNum() {
		return phaseNum;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getEndTime() {
		return endTime;
	}

	/**
	 * Time from the start to the end, or to now while the phase runs.
	 */
	@Override
	public long getExecutionTime() {
		if (startTime == 0) {
			return 0;
		}
		return (endTime > 0 ? endTime : System.currentTimeMillis()) - startTime;
	}

	@Override
	public long getMemoryUtilization() {
		return memoryUtilization;
	}

	@Override
	public Result getResult() {
		return result;
	}

	@Override
	public NodeTracking[] getNodeTracking() {
		return nodes;
	}

	@Override
	public NodeTracking getNodeTracking(String nodeId) {
		for (NodeTrackingDetail node : nodes) {
			if (node.getNodeID().equals(nodeId)) {
				return node;
			}
		}
		return null;
	}
}
