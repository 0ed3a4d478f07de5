package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Adds a state to the editor.
 */
class ReloadListener extends SelectionAdapter {

	final StateEditor owner;
	final ToolBar bar;
	
	ReloadListener(StateEditor owner, ToolBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		// Adds a state to the owning editor. Nothing is reloaded here.
		owner.addState();
	}

}
