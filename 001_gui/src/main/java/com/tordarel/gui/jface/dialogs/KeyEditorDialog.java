/*
 * Lets the user pick a record's key fields by ticking them in a checklist. The order of ticking
 * becomes the order of the key, shown live in a label. The key passed in is parsed into a list of
 * names, which the checkboxes then edit, and getValue joins that list with the key delimiter.
 */
package com.tordarel.gui.jface.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aldetec.data.Defaults;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Chooses the key fields of a record: the fields are checked in the order of the key. The key is the
 * field names joined by the key fields delimiter.
 */
public class KeyEditorDialog extends Dialog {

	private final String title;
	private final DataRecordMetadata metadata;
	/**
	 * The key in order. Checks append to the end of this list, and unchecks remove from it.
	 */
	private final List<String> keyFields = new ArrayList<String>();
	private Label keyLabel;

	/**
	 * @param parentShell the parent shell
	 * @param title the title of the dialog
	 * @param key the key edited, may be empty
	 * @param metadata the record whose fields make the key
	 * @param data further data of the editor, none is needed for the key of one record
	 */
	public KeyEditorDialog(Shell parentShell, String title, String key, DataRecordMetadata metadata, Object data) {
		super(parentShell);
		this.title = title;
		this.metadata = metadata;
		// Each part of the split key is trimmed and kept only if the record has a field of that
		// name, so names the record lacks are dropped.
		for (String field : key.split(Defaults.Component.KEY_FIELDS_DELIMITER_REGEX)) {
			if (metadata.getField(field.trim()) != null) {
				keyFields.add(field.trim());
			}
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Field names are the table's elements, so checked elements are names and match the
		// strings in keyFields.
		String[] names = new String[metadata.getFields().length];
		for (int i = 0; i < names.length; i++) {
			names[i] = metadata.getFields()[i].getName();
		}
		final CheckboxTableViewer fieldsViewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		GridData fieldsData = new GridData(GridData.FILL_BOTH);
		fieldsData.heightHint = 200;
		fieldsData.widthHint = 300;
		fieldsViewer.getTable().setLayoutData(fieldsData);
		fieldsViewer.add(names);
		// The key parsed in the constructor is shown as ticks.
		fieldsViewer.setCheckedElements(keyFields.toArray());
		keyLabel = new Label(area, SWT.WRAP);
		keyLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		keyLabel.setText(getValue());
		fieldsViewer.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				// The name is removed before it is re-added on a check, so a field ticked again
				// moves to the end. For example, ticking b then a gives the key "b", the
				// delimiter, then "a".
				keyFields.remove(event.getElement());
				if (event.getChecked()) {
					keyFields.add((String) event.getElement());
				}
				// The label is updated on every tick, so it always shows the key OK would return.
				keyLabel.setText(getValue());
			}
		});
		return area;
	}

	/**
	 * @return the key: the chosen fields in the order they were checked, joined by the key fields delimiter
	 */
	public String getValue() {
		// An empty list gives an empty key.
		return String.join(Defaults.Component.KEY_FIELDS_DELIMITER, keyFields);
	}
}
