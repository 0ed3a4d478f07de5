/*
 * Runs on the UI thread after JmxView.graphFinished queues it: reports the finished graph by name
 * and disables the stop action.
 */
package com.tordarel.gui.jmx.view;

class GraphFinishedUpdater implements Runnable {
	
	final JmxView view;
	
	GraphFinishedUpdater(JmxView view) {
		this.view = view;
	}

	@Override
	public void run() {
		 view.setContentDescription("Graph \"" 
					+ view.controller.getTrackingData().getGraphTracking().getGraphName() + "\" finished.");
		 view.stopAction.setEnabled(false);
	}
}
