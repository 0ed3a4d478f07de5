/*
 * Text listener that has its expression editor panel refresh the error label on every change to
 * the edited text.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;

/**
 * Shows the first compile error of the edited expression after each change.
 */
class ExpressionChangeListener implements ITextListener {

	final ExpressionEditorPanel panel;

	ExpressionChangeListener(ExpressionEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void textChanged(TextEvent event) {
		panel.updateErrorLabel();
	}
}
