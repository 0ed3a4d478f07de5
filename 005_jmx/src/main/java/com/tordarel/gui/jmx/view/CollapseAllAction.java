/*
 * Menu and toolbar action that collapses every node of the view's tree; unlike the stop and copy
 * actions, it starts enabled.
 */
package com.tordarel.gui.jmx.view;

import org.eclipse.jface.action.Action;

class CollapseAllAction extends Action {
	
	private static final String collapseLabel  = "Collapse All";
	
	final JmxView view;
	
	public CollapseAllAction(JmxView view) {
		super();
		this.view = view;
		setText(collapseLabel);
		setToolTipText(collapseLabel);
		setImageDescriptor(JmxView.collapseIcon);
		setEnabled(true);
	}
	
	@Override
	public void run() {
		view.viewer.collapseAll();
	}
	
}
