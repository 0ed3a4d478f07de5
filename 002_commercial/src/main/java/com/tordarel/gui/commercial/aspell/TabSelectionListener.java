/*
 * Each time the tab given at construction is selected, hands the page's current metadata to its
 * data panel, so that panel works with the metadata last chosen on the definition tab.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TabSelectionListener extends SelectionAdapter {

	final CTabItem tabItem;
	final RangeLookupTablePage page;
	
	TabSelectionListener(RangeLookupTablePage rangeLookupTablePage, CTabItem secondTabItem) {
		page = rangeLookupTablePage;
		tabItem = secondTabItem;
	}

    @Override
    public void widgetSelected(SelectionEvent e) {
        if (e.item == tabItem) {
            // pass the current metadata to the data panel
        	page.dataPanel.setMetadata(page.getMetadata());
        }
    }
}
