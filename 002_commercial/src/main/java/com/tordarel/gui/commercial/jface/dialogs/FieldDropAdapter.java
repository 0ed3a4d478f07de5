/*
 * Passes text dropped on a component metadata dialog to the owner's insertText for its text
 * viewer. A drop with no data is marked DROP_NONE, so no drop takes effect.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Handles the drag-n-drop field support for various text viewers.
 */
class FieldDropAdapter extends DropTargetAdapter {
	final ComponentMetadataDialog owner;
	
	FieldDropAdapter(ComponentMetadataDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void drop(DropTargetEvent event) {
		if (event.data == null) {
			event.detail = DND.DROP_NONE;
		} else {
			// The cast expects the drop data to be a String.
			owner.insertText(owner.textViewer, (String)event.data);
		}
	}
}
