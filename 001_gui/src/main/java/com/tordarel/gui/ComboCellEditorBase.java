/*
 * Cell editor showing a read-only combo whose text is the value; items given before the control
 * exists are kept and applied when it is built.
 */
package com.tordarel.gui;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor choosing its value, a text, among items of a combo; the items may be set before the
 * control is created.
 */
public class ComboCellEditorBase extends CellEditor {

	/** the combo, made by {@link #create(Composite)} */
	protected CCombo combo;
	private String[] items = new String[0];

	/**
	 * @param items the texts offered
	 */
	public void setItems(String[] items) {
		this.items = items;
		// Before createControl there is no combo yet, so the items wait in the field.
		if (combo != null) {
			combo.setItems(items);
		}
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new CCombo(parent, SWT.READ_ONLY);
		combo.setFont(parent.getFont());
		combo.setItems(items);
		return combo;
	}

	@Override
	protected Object doGetValue() {
		// Returns the combo's text as it stands, so an untouched editor gives back what doSetValue
		// put there.
		return combo.getText();
	}

	@Override
	protected void doSetFocus() {
		combo.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		// A null value clears the combo's text.
		combo.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}
}
