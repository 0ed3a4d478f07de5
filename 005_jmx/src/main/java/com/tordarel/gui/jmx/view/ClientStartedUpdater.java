/*
 * Runs on the UI thread after JmxView.clientStarted queues it: refreshes the tree, shows the
 * running graph's name and enables the stop action.
 */
package com.tordarel.gui.jmx.view;

class ClientStartedUpdater implements Runnable {
	
	final JmxView view;
	
	ClientStartedUpdater(JmxView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.viewer.refresh(true);
		view.setContentDescription("Graph \"" + view.controller.getTrackingData().getGraphTracking().getGraphName() + "\" is running...");
		view.stopAction.setEnabled(true);
	}
}
