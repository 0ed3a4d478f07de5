package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Each time its widget is selected, calls the page's editKey; the event itself is not examined.
 */
class ReloadSelectionListener extends SelectionAdapter {

    final PersistentLookupTablePage page;

    ReloadSelectionListener(PersistentLookupTablePage persistentLookupTablePage) {
        this.page = persistentLookupTablePage;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.editKey();
    }

}
