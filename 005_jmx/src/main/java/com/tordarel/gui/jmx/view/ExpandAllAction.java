/*
 * Menu and toolbar action that expands every node of the view's tree; unlike the stop and copy
 * actions, it starts enabled.
 */
package com.tordarel.gui.jmx.view;

import org.eclipse.jface.action.Action;

class ExpandAllAction extends Action {
	
	private static final String expandLabel  = "Expand All";
	
	final JmxView view;
	
	public ExpandAllAction(JmxView view) {
		super();
		this.view = view;
		setText(expandLabel);
		setToolTipText(expandLabel);
		setImageDescriptor(JmxView.expandIcon);
		setEnabled(true);
	}
	
	@Override
	public void run() {
		view.viewer.expandAll();
	}
	
}
