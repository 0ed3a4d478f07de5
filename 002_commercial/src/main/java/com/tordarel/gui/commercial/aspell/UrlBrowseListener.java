package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.dialog.url.URLDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Opens a {@link URLDialog} for the path in the given text.
 */
class UrlBrowseListener extends SelectionAdapter {
    
    UrlBrowseListener(AspellLookupTablePage owner, Text text) {
        this.owner = owner;
        this.text = text;
    }

    private final Text text;
    /**
     * Where this listener is registered.
     */
    private final AspellLookupTablePage owner;

    @Override
    public void widgetSelected(SelectionEvent event) {
        // The same dialog is used as for metadata but with the flag true, for any given text
        // field. Cancel leaves the text unchanged.
        final URLDialog d = owner.createUrlDialog(text.getText(), true);
        if (d.open() == Window.OK) {
            text.setText(d.getResult());
        }
    }
}
