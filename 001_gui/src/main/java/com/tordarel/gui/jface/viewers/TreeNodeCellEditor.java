/*
 * Shows, from a table cell, a resizable dialog with an element tree above a multi-line text that
 * holds the cell's current value; double-clicking a tree node inserts its path at the caret.
 * openDialogBox first calls commitOperation and then analyzeOperation(null). That call must also
 * set the root elements on treeReader, because createDialogArea reads them back from it. The
 * edited text leaves the anonymous dialog through a one-element array, and the cell gets a new
 * ExString only when OK is pressed.
 */
package com.tordarel.gui.jface.viewers;

import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.tordarel.gui.model.primitive.ExString;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a mapping text beside the element tree of schemas: a double click on an element inserts its path.
 * Subclasses find the schemas and the root elements.
 */
public abstract class TreeNodeCellEditor extends DialogCellEditor {

	protected final TreeReader treeReader;
	protected final String propertyName;

	/**
	 * @param parent the parent
	 * @param propertyName the edited property
	 * @param treeReader reads the tree
	 */
	public TreeNodeCellEditor(Composite parent, String propertyName, TreeReader treeReader) {
		super(parent);
		this.propertyName = propertyName;
		this.treeReader = treeReader;
	}

	/**
	 * Called before the analysis, e.g. to pass the title to the tree reader.
	 */
	protected void commitOperation() {
	}

	/**
	 * Finds the schemas and sets the root elements on the tree reader.
	 * @param location address of the schemas, null for the component's own
	 * @return the schemas, null when there are none to show
	 */
	protected abstract Object analyzeOperation(String location);

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		commitOperation();
		// A null result skips the dialog and returns null, so the cell value stays as it was. The
		// result is cast to List, so a subclass must return a list.
		final List<?> schemaTypes = (List<?>) analyzeOperation(null);
		if (schemaTypes == null) {
			return null;
		}
		// A one-element array lets the inner class, which can only capture effectively final
		// locals, read the start value and write back the edited text. A null value starts as
		// empty text.
		final String[] result = { getValue() != null ? getValue().toString() : "" }; //$NON-NLS-1$
		Dialog dialog = new Dialog(cellEditorWindow.getShell()) {
			private Text text;

			@Override
			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText(treeReader.getTitle() != null ? treeReader.getTitle() : ""); //$NON-NLS-1$
			}

			@Override
			protected Point getInitialSize() {
				return new Point(700, 500);
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				// readTree gets both the schemas found above and the root names analyzeOperation
				// left on treeReader.
				final TreeViewer viewer = TreeReader.createViewer(area, TreeReader.readTree(schemaTypes, treeReader.getRootQNames()));
				text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
				text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				text.setText(result[0]);
				viewer.addDoubleClickListener(event -> text.insert(TreeReader.getSelectedPath(viewer)));
				return area;
			}

			@Override
			protected boolean isResizable() {
				return true;
			}

			@Override
			protected void okPressed() {
				// The text is copied before super.okPressed closes the dialog, because the widget
				// cannot be read once it is disposed.
				result[0] = text.getText();
				super.okPressed();
			}
		};
		return dialog.open() == Dialog.OK ? new ExString(result[0]) : null;
	}
}
