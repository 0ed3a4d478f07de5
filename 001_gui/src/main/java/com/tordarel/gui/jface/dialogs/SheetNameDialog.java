package com.tordarel.gui.jface.dialogs;

/**
 * Names of the sheets a spreadsheet writer creates.
 */
public class SheetNameDialog {

	/** the name of a new sheet proposed when the setting names none */
	public static final String DEFAULT_SHEET_NAME = "Sheet1"; //$NON-NLS-1$
}
