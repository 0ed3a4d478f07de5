/*
 * Edits an ExString cell value through a modal JSON writer dialog. The dialog is seeded with the
 * cell's current text, the component, the sort keys and three flags given at construction.
 * Confirming the dialog yields its result text as a new ExString; any other close returns the
 * value that was there before.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.commercial.mapping.viewer.ArrayElementActions;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.dialogs.JsonWriterDialog;
import com.tordarel.gui.jface.viewers.AbstractDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class JsonWriterCellEditor extends AbstractDialogCellEditor {
	private static final String TITLE = "JSON Writer";

	private ETLComponent component;
	private String sortKeys;
	private boolean recordCount;
	private boolean singleRecordPerFile;
	private boolean singleRecord;
	
	public JsonWriterCellEditor(Composite parent, ETLComponent component, String sortKeys, 
			boolean recordCount, boolean singleRecordPerFile, boolean singleRecord) {
		super(parent);
		this.component = component;
		this.sortKeys = sortKeys;
		this.recordCount = recordCount;
		this.singleRecordPerFile = singleRecordPerFile;
		this.singleRecord = singleRecord;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		
		// A null cell value becomes an empty string; a non-null value must be an ExString or the
		// cast fails.
		String currentText = getValue() == null ? "" : ((ExString)getValue()).toString();
		
		JsonWriterDialog dialog = new JsonWriterDialog(getControl().getShell(), TITLE, currentText, 
				component, null, sortKeys, recordCount, singleRecordPerFile, singleRecord, new ArrayElementActions());
		// The dialog shell exists only after create(), so this must come before centering.
		dialog.create();
		 
		ShellUtils.center(dialog.getShell(), 0.6, 0.7);
		// Any close other than OK returns the current value unchanged, so the cell is not
		// modified.
		if (dialog.open() != Dialog.OK)
			return getValue();
		else
			return new ExString(dialog.getResultText());
	}

}
