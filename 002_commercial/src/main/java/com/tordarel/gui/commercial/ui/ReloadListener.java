package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Clears the metadata of the editor.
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
		// Clears the owning editor's metadata. Nothing is reloaded here.
		owner.clearMetadata();
	}

}
