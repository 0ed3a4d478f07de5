/*
 * Base for dialog cell editors that only passes the parent and style to DialogCellEditor. The
 * one-argument constructor uses SWT.NONE, and subclasses supply openDialogBox.
 */
package com.tordarel.gui.jface.viewers;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor showing the value as a label and opening a dialog, {@link #openDialogBox}, from its
 * button; the dialog's result is the new value.
 */
public abstract class AbstractDialogCellEditor extends DialogCellEditor {

	protected AbstractDialogCellEditor(Composite parent) {
		this(parent, SWT.NONE);
	}

	protected AbstractDialogCellEditor(Composite parent, int style) {
		super(parent, style);
	}
}
