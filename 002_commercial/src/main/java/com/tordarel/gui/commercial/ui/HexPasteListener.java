/*
 * Replaces the binary pane's recorded selection with the uppercase hex form of the editor's
 * encoded value, then puts the caret at the selection start and re-decodes.
 */
package com.tordarel.gui.commercial.ui;

import org.apache.commons.codec.binary.Hex;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Replaces the selection of the binary pane with the encoded value.
 */
class HexPasteListener extends SelectionAdapter {

	final ToolBar bar;
	final PrefixEditor editor;
	
	HexPasteListener(PrefixEditor editor, ToolBar bar) {
		super();
		this.editor = editor;
		this.bar = bar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		bar.setFocus();
		byte[] encoded = editor.getEncodedBytes();
		// A null encoding leaves the pane unchanged and shows no message.
		if (encoded != null) {
			// The caret returns to the start of the pasted hex rather than moving past its end.
			int newCaretOffset = editor.selectionStart;
			editor.binaryText.setSelection(editor.selectionStart, editor.selectionEnd);
			editor.binaryText.insert(Hex.encodeHexString(encoded).toUpperCase());
			editor.binaryText.setCaretOffset(newCaretOffset);
			editor.decodeSelection();
		}
	}

}
