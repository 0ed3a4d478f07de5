package com.tordarel.gui.ddl2clover.wizard;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllListener extends SelectionAdapter {
    final TableSelectionPage wizard;
    SelectAllListener(TableSelectionPage wizard) {
        this.wizard = wizard;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        wizard.setAllSelections(true);
    }
}
