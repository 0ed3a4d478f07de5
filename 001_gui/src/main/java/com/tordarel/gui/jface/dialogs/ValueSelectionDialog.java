/*
 * Shows a resizable dialog holding a tree that TreeReader builds from the reader's source and
 * target fields, titled from the reader. OK is enabled when no selection is required or when a
 * tree element is selected. The requirement comes from EditorOptions when the reader implements
 * it. On OK the selected path is kept for getSelectedValue, which stays null if the dialog is
 * cancelled.
 */
package com.tordarel.gui.jface.dialogs;

import com.tordarel.gui.EditorOptions;
import com.tordarel.gui.editors.tree.reader.TreeReader;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Lets the user choose an element of the reader's tree (roots: its target fields, read from its source fields).
 */
public class ValueSelectionDialog extends Dialog {

	private final TreeReader reader;
	private TreeViewer viewer;
	private String selectedValue;

	/**
	 * @param parentShell the parent
	 * @param reader the schemas and root elements
	 */
	public ValueSelectionDialog(Shell parentShell, TreeReader reader) {
		super(parentShell);
		this.reader = reader;
		setShellStyle(getShellStyle() | org.eclipse.swt.SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		getShell().setText(reader.getTitle() != null ? reader.getTitle() : ""); //$NON-NLS-1$
		viewer = TreeReader.createViewer(area, TreeReader.readTree(reader.getSourceFields(), reader.getTargetFields()));
		viewer.addSelectionChangedListener(event -> updateButtons());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The buttons are created after the dialog area, so this is the first point where OK can
		// be disabled while nothing is selected.
		updateButtons();
	}

	private void updateButtons() {
		// A reader that is not an EditorOptions always requires a selection.
		boolean required = !(reader instanceof EditorOptions) || ((EditorOptions) reader).isSelectionRequired();
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(!required || TreeReader.getSelectedPath(viewer) != null);
		}
	}

	@Override
	protected void okPressed() {
		// The path is read before super.okPressed closes the dialog and disposes the viewer.
		selectedValue = TreeReader.getSelectedPath(viewer);
		super.okPressed();
	}

	/** @return path of the chosen element, null if none */
	public String getSelectedValue() {
		return selectedValue;
	}
}
