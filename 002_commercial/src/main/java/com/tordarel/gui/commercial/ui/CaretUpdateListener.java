/*
 * Re-decodes the prefix editor's current selection each time the caret of the watched text moves,
 * so the decoded output follows the cursor.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;

/**
 * Decodes the selection when the caret moves.
 */
class CaretUpdateListener implements CaretListener {

	final PrefixEditor editor;
	
	CaretUpdateListener(PrefixEditor editor) {
		super();
		this.editor = editor;
	}
	
	@Override
	public void caretMoved(CaretEvent event) {
		editor.decodeSelection();
	}

}
