/*
 * Button listener that marks every entry on its page as selected when pressed.
 */
package com.tordarel.gui.ddl2clover.wizard;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllListener extends SelectionAdapter {
    final TableSelectionPage page;
    SelectAllListener(TableSelectionPage page) {
        this.page = page;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        // Passing true selects everything; the page decides which entries that covers.
        page.setAllSelections(true);
    }
}
