/*
 * Focus listener that has the expression editor panel push its edited expression back each time
 * the editor loses the focus.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Writes the edited expression back when the editor loses the focus.
 */
class ExpressionFocusListener extends FocusAdapter {

	final ExpressionEditorPanel panel;

	ExpressionFocusListener(ExpressionEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusLost(FocusEvent e) {
		panel.pushEdits();
	}
}
