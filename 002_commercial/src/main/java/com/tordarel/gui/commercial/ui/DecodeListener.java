/*
 * On selection, moves focus to the toolbar and then has the overview export itself as an image.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Exports the view as an image.
 */
class DecodeListener extends SelectionAdapter {

	final ToolBar bar;
	final OverviewComposite overview; 
	
	DecodeListener(OverviewComposite overview, ToolBar bar) {
		super();
		this.overview = overview;
		this.bar = bar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		// The export runs only after the focus has moved to the toolbar.
		overview.exportImage();
	}

}
