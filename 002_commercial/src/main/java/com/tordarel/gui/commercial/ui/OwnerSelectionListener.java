/*
 * Runs the owning AutomatonChecker's check on every selection event from the widget it listens to.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OwnerSelectionListener extends SelectionAdapter {

    final AutomatonChecker owner;

    OwnerSelectionListener(AutomatonChecker owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
    	this.owner.check();
    }
}
