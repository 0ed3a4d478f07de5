/*
 * Shows a JFace dialog with a text viewer inside a horizontal sash, with hooks for subclasses to
 * add controls above the text and beside it. The constructor's text seeds the viewer's document.
 * Every later document change runs the validator, and OK is enabled only while the validator
 * returns null. Pressing OK copies the document back into the stored text, so getResultText gives
 * the edited text after OK and the starting text otherwise. setValue writes straight into the
 * viewer's document, so it may only be called once the dialog area has been created.
 */
package com.tordarel.gui.jface.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Edits a text. Subclasses add an area above the text ({@link #createExtendedArea(Composite)}) and one beside
 * it ({@link #createEditorArea(Composite)}).
 */
public class TextEditorDialog extends Dialog {

	/**
	 * Look of the dialog.
	 */
	public enum DialogStyle {
		/** a plain text editor */
		DEFAULT
	}

	/** the text editor, made before the editor area */
	public TextViewer textViewer;

	private final String title;
	private final IInputValidator validator;
	private String text;
	private DialogStyle dialogStyle = DialogStyle.DEFAULT;
	private boolean resizable;

	/**
	 * @param parentShell the parent
	 * @param title title of the dialog
	 * @param text the text to edit
	 * @param validator checks the text before OK, may be null
	 */
	public TextEditorDialog(Shell parentShell, String title, String text, IInputValidator validator) {
		super(parentShell);
		this.title = title;
		// Null becomes the empty string, so neither the Document nor getResultText ever sees null.
		this.text = text != null ? text : ""; //$NON-NLS-1$
		this.validator = validator;
	}

	/**
	 * @param parentShell the parent
	 * @param title title of the dialog
	 * @param text the text to edit
	 * @param validator checks the text before OK, may be null
	 * @param resizable whether the dialog can be resized
	 */
	public TextEditorDialog(Shell parentShell, String title, String text, IInputValidator validator, boolean resizable) {
		this(parentShell, title, text, validator);
		this.resizable = resizable;
	}

	@Override
	public void create() {
		// The inherited modal bit is cleared first and then set again from isModal, so a subclass
		// that returns false gets a modeless shell. RESIZE and MAX are added only when
		// isEditorResizable allows it. This must run before super.create, which builds the shell
		// from this style.
		setShellStyle((getShellStyle() & ~SWT.APPLICATION_MODAL) | (isModal() ? SWT.APPLICATION_MODAL : SWT.MODELESS)
				| (isEditorResizable() ? SWT.RESIZE | SWT.MAX : 0));
		super.create();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title != null ? title : ""); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// The extended area is created first, so it sits above the sash in the area's grid.
		createExtendedArea(area);
		SashForm sash = new SashForm(area, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The viewer exists before createEditorArea runs, so subclasses can reach textViewer from
		// there.
		textViewer = new TextViewer(sash, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// The document is set before the listener is attached, so the starting text is not
		// validated until the first edit.
		textViewer.setDocument(new Document(text));
		textViewer.getDocument().addDocumentListener(new org.eclipse.jface.text.IDocumentListener() {
			@Override
			public void documentAboutToBeChanged(org.eclipse.jface.text.DocumentEvent event) {
			}

			@Override
			public void documentChanged(org.eclipse.jface.text.DocumentEvent event) {
				validate();
			}
		});
		createEditorArea(sash);
		// moveBelow(null) makes the text viewer the last child of the sash, so any controls a
		// subclass added in createEditorArea appear to its left.
		textViewer.getControl().moveBelow(null);
		// setWeights needs exactly one weight per child. With one subclass control this gives it a
		// third of the width and the text two thirds. With no subclass control, or more than one,
		// SashForm's defaults stay.
		if (sash.getChildren().length == 2) {
			sash.setWeights(new int[] { 1, 2 });
		}
		return area;
	}

	private void validate() {
		// The OK button does not exist yet while the dialog area is being built, so changes made
		// that early are skipped.
		if (validator != null && getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(validator.isValid(textViewer.getDocument().get()) == null);
		}
	}

	/** Adds controls above the text; none here. */
	protected void createExtendedArea(Composite parent) {
	}

	/** Adds controls beside the text; none here. */
	protected void createEditorArea(Composite parent) {
	}

	/** @return whether the dialog can be resized */
	protected boolean isEditorResizable() {
		return resizable;
	}

	/** @return whether the dialog blocks the rest of the program */
	protected boolean isModal() {
		return true;
	}

	/** @param dialogStyle look of the dialog */
	public void setDialogStyle(DialogStyle dialogStyle) {
		this.dialogStyle = dialogStyle;
	}

	/** @param value the new text */
	public void setValue(String value) {
		// Replacing the document's content fires the document listener, so OK is validated again
		// against the new value.
		textViewer.getDocument().set(value != null ? value : ""); //$NON-NLS-1$
	}

	@Override
	protected void okPressed() {
		// The document is read before super.okPressed, because that call closes the dialog and
		// disposes the viewer.
		text = textViewer.getDocument().get();
		super.okPressed();
	}

	/** @return the text, as edited when OK was pressed */
	public String getResultText() {
		return text;
	}
}
