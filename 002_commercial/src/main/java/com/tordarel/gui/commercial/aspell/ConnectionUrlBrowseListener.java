/*
 * Handles the browse button next to the connection text field of a shared DB lookup table page. It
 * opens a URL dialog filled with the field's current text and writes the chosen result back into
 * the field. If the dialog is cancelled, the field is left as it was.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;
import org.aldetec.util.file.FileUtils;

/**
 * {@link URLDialog} for finding file for DBConnection id.
 */
class ConnectionUrlBrowseListener extends SelectionAdapter {
    
    ConnectionUrlBrowseListener(DBLookupTablePage owner) {
        this.owner = owner;
    }
    
    /**
     * Where it is instantiated.
     */
    private final DBLookupTablePage owner;

    @Override
    public void widgetSelected(SelectionEvent event) {
        final URLDialog d = new URLDialog(owner.getShell());
        URLDialogConfiguration conf = new URLDialogConfiguration(owner.graph);
        // The project URL becomes the base for relative paths only when the graph's project
        // container is something other than the workspace root itself.
        if (owner.graph.getResourceLoader().getProjectContainer() != ResourcesPlugin.getWorkspace().getRoot()) {
            conf.setRelativePath(FileUtils.convertUrlToString(owner.graph.getProjectURL()));
        }
        d.setConfiguration(conf);
		// This cast holds only in the shared layout, where the page creates connectionWidget as a
		// Text.
		d.setInputData(((Text) owner.connectionWidget).getText());
        if (d.open() == Window.CANCEL) {
            return;
        }
		((Text) owner.connectionWidget).setText(d.getResult());
    }
}
