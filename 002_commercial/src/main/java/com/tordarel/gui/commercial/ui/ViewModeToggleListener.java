/*
 * On selection, flips the overview's selector-edges option and then sets the tool item's checked
 * state from the static isSelectorEdges flag.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**   
 * Toggles the selector edges option and updates the item's selection state.
 */
class ViewModeToggleListener extends SelectionAdapter {

	final ToolBar bar;
	final ToolItem item;
	final OverviewComposite overview; 
	
	ViewModeToggleListener(OverviewComposite overview, ToolBar bar, ToolItem item) {
		super();
		this.overview = overview;
		this.bar = bar;
		this.item = item;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		overview.toggleSelectorEdges();
		// The flag is read back after the toggle, so the item follows the stored option instead of
		// its own pressed state.
		item.setSelection(OverviewComposite.isSelectorEdges());
	}

}
