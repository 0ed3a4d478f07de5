/*
 * Runs on the UI thread after JmxView.graphError queues it: shows the given message as the view
 * description and disables the stop action.
 */
package com.tordarel.gui.jmx.view;

class GraphErrorUpdater implements Runnable {
	
	final String message;
	final JmxView view;
	
	GraphErrorUpdater(JmxView view, String message) {
		this.view = view;
		this.message = message;
	}

	@Override
	public void run() {
		 view.setContentDescription(message);
		 view.stopAction.setEnabled(false);
	}
}
