/*
 * On selection, moves focus to the toolbar and then refreshes the overview composite.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Refreshes the view.
 */
class FlushListener extends SelectionAdapter {

	final ToolBar bar;
	final OverviewComposite overview; 
	
	FlushListener(OverviewComposite overview, ToolBar bar) {
		super();
		this.overview = overview;
		this.bar = bar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		// The refresh runs only after the focus has moved to the toolbar.
		overview.refresh();
	}

}
