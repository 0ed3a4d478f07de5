/*
 * Runs on the UI thread after JmxView.graphAborted queues it: reports the abort and disables the
 * stop action.
 */
package com.tordarel.gui.jmx.view;

class GraphAbortedUpdater implements Runnable {
	
	final JmxView view;
	
	GraphAbortedUpdater(JmxView view) {
		this.view = view;
	}

	@Override
	public void run() {
		 view.setContentDescription("Graph aborted.");
		 view.stopAction.setEnabled(false);
	}
}
