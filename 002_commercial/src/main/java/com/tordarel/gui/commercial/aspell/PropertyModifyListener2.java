/*
 * Copies each edit of the persistent lookup page's file URL text into the page's properties under
 * the file URL key, then calls validate() on the page.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener to modifications on id {@link PersistentLookupTablePage#fileUrlText}.
 */
class PropertyModifyListener2 implements ModifyListener {
    
    PropertyModifyListener2(PersistentLookupTablePage owner) {
        this.owner = owner;
    }
    
    /**
     * Where this listener is registered.
     */
    private final PersistentLookupTablePage owner;
    
    @Override
    public void modifyText(ModifyEvent e) {
        // The property is stored first, so validate() already sees the new value.
        owner.properties.setProperty(PersistentLookupTablePage.FILE_URL_PROPERTY,
                owner.fileUrlText.getText());
        owner.validate();
    }
}
