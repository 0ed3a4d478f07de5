/*
 * Shows a single-selection list of every available log column whose name is not in
 * existingColumns, and records at most one choice. createDialogArea builds the list and fills it
 * through populateList. buttonPressed stores the chosen name before the superclass closes the
 * dialog. The caller reads getSelectedColumn after open returns.
 */
package com.tordarel.gui.jmx.preferences;

import java.util.Arrays;

import com.tordarel.gui.jmx.model.LogColumn;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to select log columns that will be added to the list of columns
 * in preferences.
 */
public class ColumnSelectionDialog extends Dialog {
	
	List list;
	String[] existingColumns;
	String selectedColumn;

	protected ColumnSelectionDialog(Shell parentShell, String[] existingColumns) {
		super(parentShell);
		this.existingColumns = existingColumns;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Select new columns");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		list = new List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		populateList();
		return composite;
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == Dialog.OK) {
			// The selection is read here, while the widgets still exist, because closing disposes
			// them.
			if (list.getSelectionCount() > 0) selectedColumn = list.getSelection()[0];
			else selectedColumn = null;
		}
		else selectedColumn = null;
		super.buttonPressed(buttonId);
	}
	
	public String getSelectedColumn() {
		return selectedColumn;
	}
	
	private void populateList() {
		// Comparison is by exact name, so a column already in the preference list never appears
		// twice.
		java.util.List<String> existing = Arrays.asList(existingColumns);
		for (LogColumn column: LogColumn.getAvailableColumns()) {
			if (existing.contains(column.name)) continue;
			list.add(column.name);
		}
	}
	
}
