/*
 * Relays each selection event on its widget to the owning panel's chooseSelectorClass; the event
 * itself is not inspected.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClickListener extends SelectionAdapter {

    final PrefixSelectorPanel owner;

    ClickListener(PrefixSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.owner.chooseSelectorClass();
    }
}
