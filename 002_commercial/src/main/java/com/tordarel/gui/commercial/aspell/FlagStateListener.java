/*
 * Each time the check button it listens to is selected, stores the button's state as "true" or
 * "false" in the page's properties under the disable-transactions property.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class FlagStateListener extends SelectionAdapter {

    final PersistentLookupTablePage page;

    FlagStateListener(PersistentLookupTablePage persistentLookupTablePage) {
        this.page = persistentLookupTablePage;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.getProperties().setProperty(PersistentLookupTablePage.DISABLE_TRANSACTIONS_PROPERTY, String.valueOf(((Button)(e.widget)).getSelection()));
    }

}
