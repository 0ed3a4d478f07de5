/*
 * Re-decodes the prefix editor's selection after each change to the watched text, ignoring the
 * details of the event.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Decodes the selection when the text changes.
 */
class TextModifyListener2 implements ModifyListener {

	final PrefixEditor editor;

	TextModifyListener2(PrefixEditor editor) {
		this.editor = editor;
	}

	@Override
	public void modifyText(ModifyEvent modifyEvent) {
		editor.decodeSelection();
	}

}
