/*
 * Button listener that clears every selection on the page it was built with whenever the button is
 * pressed.
 */
package com.tordarel.gui.ddl2clover.wizard;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeselectAllListener extends SelectionAdapter {
    
    final TableSelectionPage page;

    DeselectAllListener(TableSelectionPage page) {
        this.page = page;
    }
    
    public void widgetSelected(SelectionEvent e) {
        // Delegates fully to the page, which owns the selection state.
        page.deselectAll();
    }
}
