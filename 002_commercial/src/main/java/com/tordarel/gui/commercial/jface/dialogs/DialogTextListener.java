package com.tordarel.gui.commercial.jface.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DialogTextListener implements ModifyListener {

    final BeanIntrospectorDialog dialog;

    DialogTextListener(BeanIntrospectorDialog beanintrospectordialog) {
        super();
        dialog = beanintrospectordialog;
    }

    @Override
    public void modifyText(ModifyEvent modifyeventobject) {
        dialog.updateMessage();
        if (!dialog.hasUnsavedChanges) {
            dialog.hasUnsavedChanges = true;
        }
        if (!dialog.readOnly) {
            dialog.getButton(0).setEnabled(dialog.structureEditor.isValid());
        }
    }

}
