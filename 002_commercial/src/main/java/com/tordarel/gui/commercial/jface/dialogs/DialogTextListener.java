/*
 * Reacts to each text edit in a BeanIntrospectorDialog: it refreshes the dialog's message and
 * flags unsaved changes. Unless the dialog is read-only, it enables OK only while the structure
 * editor reports valid input.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DialogTextListener implements ModifyListener {

    final BeanIntrospectorDialog dialog;

    DialogTextListener(BeanIntrospectorDialog beanintrospectordialog) {
        super();
        dialog = beanintrospectordialog;
    }

    @Override
    public void modifyText(ModifyEvent event) {
        dialog.updateMessage();
        if (!dialog.hasUnsavedChanges) {
            dialog.hasUnsavedChanges = true;
        }
        if (!dialog.readOnly) {
            dialog.getButton(IDialogConstants.OK_ID).setEnabled(dialog.structureEditor.isValid());
        }
    }

}
