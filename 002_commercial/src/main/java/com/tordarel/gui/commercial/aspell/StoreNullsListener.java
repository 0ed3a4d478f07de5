package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Listener to button {@link DBLookupTablePage#storeNullsButton} which determines
 * whether keys with no matching DB record are stored, so that the database
 * is not searched again for the same key.
 */
class StoreNullsListener extends SelectionAdapter {
	
    StoreNullsListener(DBLookupTablePage owner) {
        this.owner = owner;
    }
    
    /**
     * Where this is instantiated.
     */
    private final DBLookupTablePage owner;

    @Override
    public void widgetSelected(SelectionEvent event) {
        // The flag is stored as "true" or "false", matching the Boolean.parseBoolean read in
        // createCacheGroup. The cast requires the listener to sit on a Button.
        owner.getProperties().setProperty(DBLookupTablePage.STORE_NULLS_KEY, String.valueOf(((Button) event.widget).getSelection()));
    }
}
