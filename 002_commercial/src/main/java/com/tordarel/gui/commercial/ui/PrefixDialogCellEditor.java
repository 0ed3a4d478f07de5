package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class PrefixDialogCellEditor extends DialogCellEditor
{
    private PropertyEntry item;

    /**
     * Creates this dialog cell editor as a child of prefix editor dialog
     * 
     * @param parent
     *                parent composite widget
     */
    public PrefixDialogCellEditor(PrefixSelectorPanel selector, Composite parent)
    {
        super(parent);
        this.owner = selector;
    }

    /**
     * Method creates and configures prefix editor dialog
     */
    protected Object openDialogBox(Control cellEditorWindow)
    {
        // The dialog is built with the owner panel, the cell's shell and the owner's prefix
        // viewer.
        BinaryPrefixEditorDialog propertiesDialog = 
                new BinaryPrefixEditorDialog(PrefixDialogCellEditor.this.owner, cellEditorWindow.getShell(), owner.prefixViewer);
        // create() builds the dialog's controls before setValue fills them; the result is read
        // once open() returns.
        propertiesDialog.create();
        propertiesDialog.setValue(item);
        propertiesDialog.open();
        return propertiesDialog.getValue();
    }

    /**
     * Sets the item
     * 
     * @param item New value to set
     */
    public void setItem(PropertyEntry item)
    {
        // Must be called before the dialog opens; otherwise openDialogBox passes null to the
        // dialog.
        this.item = item;
    }
    
	final PrefixSelectorPanel owner;
}
