package com.tordarel.gui.commercial.aspell;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Button on right side of text with Aspell cost setting.
 * Creates {@link EditCostsDialog}.
 */
class EditCostsListener extends SelectionAdapter {

    EditCostsListener(AspellLookupTablePage owner, Text text) {
        this.owner = owner;
        this.text = text;
    }

    final Text text;
    /**
     * Where this listener is registered.
     */
    private final AspellLookupTablePage owner;
    
    @Override
    public void widgetSelected(SelectionEvent event) {
        // The dialog starts from the costs parsed from the current text. On OK the text is
        // replaced by the reformatted costs, which is empty when none are set.
        EditCostsDialog dialog = new EditCostsDialog(owner.getShell(), text.getText());
        if (dialog.open() == Window.OK) {
            text.setText(dialog.formatCosts());
        }
    }
}
