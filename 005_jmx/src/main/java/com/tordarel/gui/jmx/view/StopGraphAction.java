/*
 * Menu and toolbar action that shuts the controller down when it is connected, and otherwise asks
 * it to connect with default graph info and placeholder name and path.
 */
package com.tordarel.gui.jmx.view;

import com.tordarel.gui.plugin.GraphStartup;

import org.eclipse.jface.action.Action;

class StopGraphAction extends Action {
	
	private static final String startLabel = "Start tracking process";
	private static final String stopLabel = "Stop graph";
	
	final JmxView view;
	
	public StopGraphAction(JmxView view) {
		super();
		this.view = view;
		setText(stopLabel);
		setToolTipText(stopLabel);
		setImageDescriptor(JmxView.stopIcon);
		// Starts disabled; the updaters enable it while a graph runs.
		setEnabled(false);
	}
	
	@Override
	public void run() {
		if (view.controller.isConnected()) {
			view.controller.shutdown();
		} else {
			view.controller.connect(GraphStartup.GraphInfo.DEFAULT, "<unknown graph name>", "<unknown graph path>");
		}
	}
	
}
