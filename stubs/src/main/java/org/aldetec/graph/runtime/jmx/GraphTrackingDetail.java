// Stands in for the engine's org.aldetec.graph.runtime.jmx.GraphTrackingDetail: the graph tracking the engine fills in.
package org.aldetec.graph.runtime.jmx;

import org.aldetec.graph.Result;

/**
 * Graph tracking filled in by the running engine.
 */
public class GraphTrackingDetail implements GraphTracking {

	private static final long serialVersionUID = 1L;

	private final String graphName;
	private final long runId;
	private final String nodeId;
	private PhaseTrackingDetail[] phases = new PhaseTrackingDetail[0];
	private PhaseTrackingDetail runningPhase;
	private Result result = Result.READY;

	public GraphTrackingDetail(String graphName, long runId, String nodeId) {
		this.graphName = graphName;
		this.runId = runId;
		this.nodeId = nodeId;
	}

	/**
	 * Sets the phases in ascending order; the first one counts as running until another starts.
	 */
	public void setPhases(PhaseTrackingDetail[] phases) {
		this.phases = phases;
		this.runningPhase = phases.length > 0 ? phases[0] : null;
	}

	public void setRunningPhase(PhaseTrackingDetail runningPhase) {
		this.runningPhase = runningPhase;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	@Override
	public PhaseTracking[] getPhaseTracking() {
		return phases;
	}

	@Override
	public PhaseTracking getPhaseTracking(int phaseNum) {
		for (PhaseTrackingDetail phase : phases) {
			if (phase.getPhaseNum() == phaseNum) {
				return phase;
			}
		}
		return null;
	}

	@Override
	public PhaseTracking getRunningPhaseTracking() {
		return runningPhase;
	}

	@Override
	public String getGraphName() {
		return graphName;
	}

	@Override
	public Result getResult() {
		return result;
	}

	@Override
	public long getRunId() {
		return runId;
	}

	@Override
	public String getNodeId() {
		return nodeId;
	}
}
