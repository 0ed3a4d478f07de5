/*
 * Lets the user edit the counter-reset and record-reset flags of the editor's current state. The
 * constructor loads both flag arrays from the state model and fills an index array 0..n-1 over its
 * states. createDialogArea builds a three-column table, and each of its two flag columns gets
 * editing support bound to one of those arrays. okPressed writes both arrays back under the same
 * keys before the dialog closes.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

class StateEntryActionsDialog extends TitleAreaDialog {
	
	private TableViewer viewer;
	/**
	 * Flags for the current state; the Reset counter column edits this array and OK saves it.
	 */
	boolean[] counterReset;
	boolean[] recordReset;
	/**
	 * Holds 0..n-1 for the n states present when the dialog was built, for example [0, 1, 2] for
	 * three states.
	 */
	Integer[] indexes;
	final TransitionEditor editor;

	public StateEntryActionsDialog(TransitionEditor owner, Shell parent) {
		super(parent);
		this.editor = owner;
		counterReset = owner.stateModel.getResetFlags(owner.stateIndex, "counter-reset", false);
		recordReset = owner.stateModel.getResetFlags(owner.stateIndex, "record-reset", false);
		indexes = new Integer[owner.stateModel.getStates().size()];
		for (int i = 0; i < owner.stateModel.getStates().size(); i++) {
			indexes[i] = i;
		}
	}
	
	@Override
	protected void okPressed() {
		// The keys must match those read in the constructor, and both writes finish before
		// super.okPressed closes the dialog.
		editor.stateModel.setResetFlags(editor.stateIndex, "counter-reset", counterReset);
		editor.stateModel.setResetFlags(editor.stateIndex, "record-reset", recordReset);
		super.okPressed();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		this.setTitle("State-entry actions");
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		TableColumnLayout tcl_composite = new TableColumnLayout();
		container.setLayout(tcl_composite);
		viewer = new TableViewer(container, SWT.FULL_SELECTION);
		
		TableViewerColumn nameColumn = new TableViewerColumn(viewer, SWT.NONE);
		TableViewerColumn resCntColumn = new TableViewerColumn(viewer, SWT.NONE);
		
		TableViewerColumn resRecColumn = new TableViewerColumn(viewer, SWT.NONE);		
		nameColumn.getColumn().setText("State/input record");
		resCntColumn.getColumn().setText("Reset counter");
		resRecColumn.getColumn().setText("Reset record");
		// Weights 12, 4 and 4 give the name column 12/20, or 60%, of the width; minimum widths are
		// 48 and 24, and every column is resizable.
		tcl_composite.setColumnData(nameColumn.getColumn(), new ColumnWeightData(12, 48, true));
		tcl_composite.setColumnData(resCntColumn.getColumn(), new ColumnWeightData(4, 24, true));
		tcl_composite.setColumnData(resRecColumn.getColumn(), new ColumnWeightData(4, 24, true));
		
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);		
		viewer.setContentProvider(new ModeContentProvider(this));
		nameColumn.setLabelProvider(new NameLabelProvider(this));
		resCntColumn.setLabelProvider(new ToggleImageLabelProvider(this));
		resRecColumn.setLabelProvider(new CheckboxImageLabelProvider(this));
		// Each flag column is bound to its own array, so a toggle in one column never changes the
		// other column's flags.
		resCntColumn.setEditingSupport(new CheckboxEditingSupport(editor, viewer, counterReset));		
		resRecColumn.setEditingSupport(new CheckboxEditingSupport(editor, viewer, recordReset));
		// The state model itself is the input, and the content provider turns it into rows.
		viewer.setInput(editor.stateModel);
		return area;
	}
}
