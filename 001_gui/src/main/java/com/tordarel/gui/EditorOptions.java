/*
 * Adds two editor options to the tree reader, both true here; a subclass overrides them to relax
 * selection or forbid typing.
 */
package com.tordarel.gui;

import com.tordarel.gui.editors.tree.reader.TreeReader;

/**
 * A tree reader with the options of the editor that shows its tree.
 */
public class EditorOptions extends TreeReader {

	/** @return whether the editor's OK needs a selected node */
	public boolean isSelectionRequired() {
		return true;
	}

	/** @return whether the editor's value may be written by hand */
	public boolean isEditable() {
		return true;
	}
}
