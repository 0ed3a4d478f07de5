/*
 * Toolbar action that moves focus to the bar, then asks the panel to add an entry.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.ToolBar;

class ToggleInlineModeAction extends Action {
	final PrefixSelectorPanel panel;
	final ToolBar bar;

	ToggleInlineModeAction(PrefixSelectorPanel panel, ToolBar bar) {
		super();
		this.panel = panel;
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.setFocus();
		panel.addEntry();
	}
}
