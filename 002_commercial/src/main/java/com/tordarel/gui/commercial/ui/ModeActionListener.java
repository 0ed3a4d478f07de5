/*
 * On selection, moves focus to the toolbar and then asks the overview to print itself.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Prints an overview of the view.
 */
class ModeActionListener extends SelectionAdapter {

	final ToolBar bar;
	final OverviewComposite overview; 
	
	ModeActionListener(OverviewComposite overview, ToolBar bar) {
		super();
		this.overview = overview;
		this.bar = bar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		// Printing runs only after the focus has moved to the toolbar.
		overview.printOverview();
	}

}
