/*
 * Runs on the UI thread after JmxView.clientStarting queues it: reports connecting and disables
 * the stop action.
 */
package com.tordarel.gui.jmx.view;

class ConnectingUpdater implements Runnable {
	
	final JmxView view;
	
	ConnectingUpdater(JmxView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setContentDescription("Connecting to the engine...");
		view.stopAction.setEnabled(false);
	}
}
