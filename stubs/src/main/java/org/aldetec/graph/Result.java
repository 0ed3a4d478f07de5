// Stands in for the engine's org.aldetec.graph.Result: the state of a graph, phase or component run.
package org.aldetec.graph;

/**
 * Run state of a graph, a phase or a component.
 */
public enum Result {

	READY, RUNNING, WAITING, FINISHED_OK, ERROR, ABORTED;

	/**
	 * Tells whether the run has ended, well or not.
	 */
	public boolean isStop() {
		return this == FINISHED_OK || this == ERROR || this == ABORTED;
	}
}
