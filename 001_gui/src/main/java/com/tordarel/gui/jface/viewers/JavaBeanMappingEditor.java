/*
 * Opens a TextEditorDialog on the current value and returns the edited text as a new ExString. It
 * returns null on cancel, which makes DialogCellEditor keep the old value. If the cell editor has
 * a validator, it is adapted into the dialog's input validator, so the dialog's OK button follows
 * the same check the cell applies.
 */
package com.tordarel.gui.jface.viewers;

import com.tordarel.gui.jface.dialogs.TextEditorDialog;
import com.tordarel.gui.jface.dialogs.TextEditorDialog.DialogStyle;
import com.tordarel.gui.model.primitive.ExString;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor of a reader's mapping (XML text) edited in a text dialog; the cell editor's validator
 * checks the text before it is accepted.
 */
public class JavaBeanMappingEditor extends CommonDialogCellEditor {

	private final String title;
	private DialogStyle dialogStyle = DialogStyle.DEFAULT;

	/**
	 * @param parent the parent of the cell
	 * @param labelProvider label of the value in the cell
	 * @param title title of the dialog
	 * @param resizable whether the dialog can be resized
	 */
	public JavaBeanMappingEditor(Composite parent, ILabelProvider labelProvider, String title, boolean resizable) {
		// ExString is the value type, matching the ExString that openDialogBox returns.
		super(parent, ExString.class, labelProvider);
		this.title = title;
	}

	/**
	 * @param dialogStyle look of the dialog
	 */
	public void setDialogStyle(DialogStyle dialogStyle) {
		this.dialogStyle = dialogStyle;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		final ICellEditorValidator validator = getValidator();
		// The anonymous subclass makes this dialog always resizable and maximizable.
		TextEditorDialog dialog = new TextEditorDialog(cellEditorWindow.getShell(), title,
				getValue() != null ? getValue().toString() : null, validator == null ? null : new IInputValidator() {
					@Override
					public String isValid(String newText) {
						return validator.isValid(newText);
					}
				}) {
			@Override
			protected boolean isEditorResizable() {
				return true;
			}
		};
		dialog.setDialogStyle(dialogStyle);
		// Null tells DialogCellEditor that the value did not change.
		return dialog.open() == Window.OK ? new ExString(dialog.getResultText()) : null;
	}
}
