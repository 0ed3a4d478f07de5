/*
 * Encodes the editor's current value and inserts it as uppercase hex into the binary pane at the
 * selection start, leaving selected text in place, then re-decodes.
 */
package com.tordarel.gui.commercial.ui;

import org.apache.commons.codec.binary.Hex;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Inserts the encoded value into the binary pane at the selection start.
 */
class HexInsertListener extends SelectionAdapter {

	final ToolBar bar;
	final PrefixEditor editor;
	
	HexInsertListener(PrefixEditor editor, ToolBar bar) {
		super();
		this.editor = editor;
		this.bar = bar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		byte[] encoded = editor.getEncodedBytes();
		if (encoded != null) {
			// Collapsing the selection to its start makes insert add text there instead of
			// replacing the selected range.
			editor.binaryText.setSelection(editor.selectionStart, editor.selectionStart);
			// Each byte becomes two hex characters, so two encoded bytes inserted at offset 4
			// leave the caret at 8.
			int newCaretOffset = editor.selectionStart + 2 * encoded.length;
			editor.binaryText.insert(Hex.encodeHexString(encoded).toUpperCase());
			editor.binaryText.setCaretOffset(newCaretOffset);
			editor.decodeSelection();
		} else {
			// A null result from getEncodedBytes is reported to the user as ill-formed input, and
			// the pane is not touched.
			MessageDialog.openError(editor.getShell(), "Error", "ill-formed input");
		}
	}

}
