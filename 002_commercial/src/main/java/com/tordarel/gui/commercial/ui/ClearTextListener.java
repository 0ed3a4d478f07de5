/*
 * When a tool item is selected, moves focus to the toolbar and then empties the prefix editor's
 * plain-text value field.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Clears a buffer accepting plain text.
 */
class ClearTextListener extends SelectionAdapter {

	final ToolBar bar;
	final PrefixEditor editor;
	
	ClearTextListener(PrefixEditor editor, ToolBar bar) {
		super();
		this.editor = editor;
		this.bar = bar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		// Setting the text to empty fires any modify listeners registered on valueText.
		editor.valueText.setText("");
	}

}
