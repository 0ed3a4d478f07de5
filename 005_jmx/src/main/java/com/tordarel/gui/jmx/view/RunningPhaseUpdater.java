/*
 * Runs on the UI thread after JmxView.updated queues it: keeps the stop action in line with the
 * graph result, and keeps only the running phase expanded.
 */
package com.tordarel.gui.jmx.view;

import org.eclipse.jface.viewers.TreeViewer;
import org.aldetec.graph.runtime.jmx.PhaseTracking;

class RunningPhaseUpdater implements Runnable {

	final JmxView view;

	RunningPhaseUpdater(JmxView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The stop action is enabled exactly while the result does not report a stop.
		boolean stopped = view.controller.getTrackingData().getGraphTracking().getResult().isStop();

		if(stopped){
			view.stopAction.setEnabled(false);
		} else {
			view.stopAction.setEnabled(true);
		}

		// recognize when the running phase has changed and collapse the previously running phase
		PhaseTracking currentRunningPhase = view.controller.getTrackingData().getGraphTracking().getRunningPhaseTracking();
		// Phases are compared by identity. When phase A gives way to phase B, A's subtree
		// collapses before B is refreshed and expanded.
		if (view.runningPhase != null && view.runningPhase != currentRunningPhase) {
			view.viewer.collapseToLevel(view.runningPhase, TreeViewer.ALL_LEVELS);
		}
		view.runningPhase = currentRunningPhase;

		if (currentRunningPhase != null) {
			view.viewer.refresh();
			view.viewer.expandToLevel(currentRunningPhase, TreeViewer.ALL_LEVELS);
		}
	}
}
