/*
 * Builds a read-only labelled field: a two-column grid composite with the caption in a label and
 * the value in a bordered single-line Text that the user cannot edit.
 */
package com.tordarel.gui.editors.metadata;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Helpers of the edit forms.
 */
public class FormDialog {

	/**
	 * Makes a row showing a value that cannot be edited: its caption and the value in a read-only
	 * field.
	 * 
	 * @return the composite of the row, for the caller to lay out
	 */
	public static Composite createFieldRenderer(Composite parent, String caption, String value) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		// Zero horizontal margin, so the row adds no inset of its own inside the parent.
		layout.marginWidth = 0;
		composite.setLayout(layout);
		new Label(composite, SWT.NONE).setText(caption);
		Text text = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
		// A null value becomes an empty field, since SWT's Text does not accept null text.
		text.setText(value != null ? value : ""); //$NON-NLS-1$
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return composite;
	}
}
