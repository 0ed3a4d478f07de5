/*
 * Presents a graph model through the runtime GraphTracking interface. Only the phase structure is
 * answered: getPhaseTracking() builds one PhaseTrackingImpl per distinct phase and passes this
 * object and the graph down to it. The other queries throw UnsupportedOperationException.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.aldetec.graph.Result;
import org.aldetec.graph.runtime.jmx.GraphTracking;
import org.aldetec.graph.runtime.jmx.PhaseTracking;

public class GraphTrackingImpl implements GraphTracking {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Source of components and their phases. It is read afresh on each getPhaseTracking() call, so
	 * later graph edits show up in the next array.
	 */
	private ETLGraph graph;

	
	public GraphTrackingImpl(ETLGraph graph) {
		this.graph = graph;
	}
	
	public PhaseTracking[] getPhaseTracking() {
		// A set collapses components that share a phase, and sorting then gives ascending order.
		// Example: phases 1, 0, 1, 3 yield entries for 0, 1 and 3, in that order.
		Set<Integer> phases = new HashSet<Integer>();
		
		for (ETLComponent component: graph.getComponents()) {
			phases.add(component.getPhase().getValue());
		}
		
		List<Integer> phaseList = new ArrayList<Integer>(phases);
		Collections.sort(phaseList);
		// A graph with no components yields an empty array.
		PhaseTracking[] result = new PhaseTracking[phaseList.size()];
		
		for (int i = 0; i < phaseList.size(); i++) {
			result[i] = new PhaseTrackingImpl(this, graph, phaseList.get(i));
		}
		
		return result;
	}
	
	public long getEndTime() {
		throw new UnsupportedOperationException();
	}
	
	public long getExecutionTime() {
		throw new UnsupportedOperationException();
	}
	
	public String getGraphName() {
		throw new UnsupportedOperationException();
	}
	
	public PhaseTracking getPhaseTracking(int idx) {
		throw new UnsupportedOperationException();
	}
	
	public Result getResult() {
		throw new UnsupportedOperationException();
	}
	
	public PhaseTracking getRunningPhaseTracking() {
		throw new UnsupportedOperationException();
	}
	
	public long getStartTime() {
		throw new UnsupportedOperationException();
	}
	
	public long getUsedMemory() {
		throw new UnsupportedOperationException();
	}

	public String getNodeId() {
		throw new UnsupportedOperationException();
	}

	public long getRunId() {
		throw new UnsupportedOperationException();
	}
}
