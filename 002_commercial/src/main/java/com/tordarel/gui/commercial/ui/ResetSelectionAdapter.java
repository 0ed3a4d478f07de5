/*
 * Reverts the source editor: it pulls source changes, reloads the model, notifies listeners and
 * then updates the buttons to match.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(SelectionEvent e) {
		dialogOwner.pullSourceChanges();
		dialogOwner.model.reload();
		dialogOwner.notifyChanged();
		dialogOwner.updateButtons();
	}

	ResetSelectionAdapter(SourceEditor editor) {
		dialogOwner = editor;
	}

	final SourceEditor dialogOwner;

}
