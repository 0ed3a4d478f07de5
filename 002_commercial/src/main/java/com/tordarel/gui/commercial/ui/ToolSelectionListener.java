/*
 * Calls editSelectorCode on the owning panel for each selection event from its widget.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToolSelectionListener extends SelectionAdapter {

    final PrefixSelectorPanel owner;

    ToolSelectionListener(PrefixSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.owner.editSelectorCode();
    }

}
