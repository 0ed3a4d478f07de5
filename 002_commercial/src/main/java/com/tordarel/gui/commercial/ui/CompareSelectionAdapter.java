package com.tordarel.gui.commercial.ui;

import org.eclipse.compare.CompareUI;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Behaviour of widget selection in a tool bar
 */
class CompareSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(SelectionEvent e) {
		toolBar.setFocus();
		final String sourceText = editor.sourceEditor.getTextWidget().getText();
		String newText = editor.model.buildFullScript().toString();
		// The compare dialog opens only when the widget text differs from the freshly built full
		// script. Otherwise the model is marked empty and the buildScript output is loaded into
		// the editor.
		if (!sourceText.equals(newText)) {
			CompareUI.openCompareDialog(new CtlSourceCompareInput(editor, sourceText, newText));
		}
		else {
			editor.model.markEmpty();
			editor.setSourceText(editor.model.buildScript().toString());
			editor.updateButtons();
		}
	}

	CompareSelectionAdapter(SourceEditor editor, ToolBar toolBar) {
		this.editor = editor;
		this.toolBar = toolBar;
	}

	final ToolBar toolBar;
	final SourceEditor editor;

}
