/*
 * Menu and toolbar action that clears the content description, resets the controller's tracking
 * data by passing null for both values, and refreshes the tree so it redraws from that data.
 */
package com.tordarel.gui.jmx.view;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

class ClearTrackingAction extends Action {
	
	final JmxView view;
	
	public ClearTrackingAction(JmxView view) {
		super();
		this.view = view;
		setText("Clear tracking");
		setToolTipText("Clear tracking view");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx", "icons/clear.gif"));
	}
	
	@Override
	public void run() {
		view.setContentDescription("");
		view.controller.getTrackingData().set(null, null);
		view.viewer.refresh();
	}
	
}
