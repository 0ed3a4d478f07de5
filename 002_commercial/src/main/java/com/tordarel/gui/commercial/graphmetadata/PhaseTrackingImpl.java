/*
 * Presents one phase of an ETLGraph through the PhaseTracking interface, built from the graph
 * model. It answers the phase number, the parent tracking and the node list. The start, end,
 * execution-time, memory, result and node-by-id queries throw UnsupportedOperationException.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.graph.Result;
import org.aldetec.graph.runtime.jmx.GraphTracking;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.PhaseTracking;

class PhaseTrackingImpl implements PhaseTracking {
	private static final long serialVersionUID = 1L;
	private GraphTracking parentTracking;
	private ETLGraph graph;
	private int phaseNum;

	public PhaseTrackingImpl(GraphTracking parentTracking, ETLGraph graph, int phaseNum) {
		this.parentTracking = parentTracking;
		this.graph = graph;
		this.phaseNum = phaseNum;
	}

	@Override
	public GraphTracking getParentGraphTracking() {
		return parentTracking;
	}

	@Override
	public long getStartTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getPhaseNum() {
		return phaseNum;
	}

	@Override
	public long getEndTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getExecutionTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getMemoryUtilization() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Result getResult() {
		throw new UnsupportedOperationException();
	}

	@Override
	public NodeTracking[] getNodeTracking() {
		// The list is rebuilt from the graph's current components on every call, so each call
		// returns a new array in the order of getComponents. Each node is wrapped with this object
		// as its parent phase.
		List<NodeTrackingImpl> nodes = new ArrayList<NodeTrackingImpl>();
		for (ETLComponent node : graph.getComponents()) {
			// phaseNum is boxed to an Integer for equals, so a component matches only when
			// getValue yields an Integer of the same value. For example, components in phases 1, 2
			// and 2 give two entries for phase 2.
			if (node.getPhase().getValue().equals(phaseNum)) {
				nodes.add(new NodeTrackingImpl(this, node));
			}
		}
		return nodes.toArray(new NodeTracking[nodes.size()]);
	}

	@Override
	public NodeTracking getNodeTracking(String nodeId) {
		throw new UnsupportedOperationException();
	}

}
