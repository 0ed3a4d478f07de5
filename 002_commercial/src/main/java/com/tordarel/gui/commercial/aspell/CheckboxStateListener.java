/*
 * Each time the check button it listens to is selected, copies the button's current state into the
 * page's properties as "true" or "false" under the replace property.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class CheckboxStateListener extends SelectionAdapter {

    final PersistentLookupTablePage page;

    CheckboxStateListener(PersistentLookupTablePage persistentLookupTablePage) {
        this.page = persistentLookupTablePage;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.getProperties().setProperty(PersistentLookupTablePage.REPLACE_PROPERTY, String.valueOf(((Button)(e.widget)).getSelection()));
    }

}
