/*
 * On selection, advances the overview to its next view mode and relabels the tool item with the
 * number of the new mode.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Cycles through the view modes and shows the current one in the item text.
 */
class CycleViewModeListener extends SelectionAdapter {

	final ToolBar bar;
	final ToolItem item;
	final OverviewComposite overview; 
	
	CycleViewModeListener(OverviewComposite overview, ToolBar bar, ToolItem item) {
		super();
		this.overview = overview;
		this.bar = bar;
		this.item = item;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		overview.cycleViewMode();
		// One is added to the mode value for display, so mode value 0 reads "Cycle View Modes (1)"
		// and value 2 reads "(3)".
		item.setText("Cycle View Modes (" + (overview.getViewMode() + 1) + ")");
	}

}
