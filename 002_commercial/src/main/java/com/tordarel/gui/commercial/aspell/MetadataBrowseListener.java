/*
 * Handles the metadata browse button of an Aspell lookup table page. It asks the page for a URL
 * dialog filled with the metadata text's current value. Only when the user confirms with OK is the
 * dialog's result written back into that text.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.dialog.url.URLDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Opens a {@link URLDialog} for choosing the metadata file.
 */
class MetadataBrowseListener extends SelectionAdapter {
    
    MetadataBrowseListener(AspellLookupTablePage owner) {
        this.owner = owner;
    }

    /**
     * Where this listener is registered.
     */
    private final AspellLookupTablePage owner;

    @Override
    public void widgetSelected(SelectionEvent event) {
        // Passes false where UrlBrowseListener passes true to createUrlDialog.
        final URLDialog d = owner.createUrlDialog(((Text) owner.metadataWidget).getText(), false);
        if (d.open() == Window.OK) {
            ((Text) owner.metadataWidget).setText(d.getResult());
        }
    }
}
