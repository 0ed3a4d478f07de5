package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.editors.ctl.EditorSnippet;

/**
 * An {@link ExpressionSource} for a single state of {@link AutomatonEditor}.
 * 
 *
 */
class ErrorLocationItem implements ExpressionSource {

	private int index;
	
	final AutomatonEditor owner;
	
	/**
	 * Constructor.
	 * @param editor The owning editor.
	 * @param index The index of the state (corresponding to its position in state list).
	 */
	public ErrorLocationItem(AutomatonEditor editor, int index) {
		this.owner = editor;
		this.index = index;
	}

	public String getValue() {
		// index must still be a valid position in the state list, or get throws
		// IndexOutOfBoundsException.
		MetadataEntry s = owner.model.getStates().get(index);

		StringBuilder sb = new StringBuilder();
		// The state function comes first, then its output assignments.
		sb.append(owner.model.buildStateFunction(s));
		sb.append(owner.model.buildOutputAssignments(s));
		return sb.toString();
	}

	/**
	 * This source is read-only, so edits are discarded.
	 */
	public void setValue(String value) {
		// nothing to do
	}

	public EditorSnippet getEditorSource() {
		// snippet built from the header and the counter declarations
		StringBuilder sb = new StringBuilder();
		// Header and counter declarations come first, in that order.
		sb.append(owner.model.buildHeader());
		sb.append(owner.model.buildCounterDeclarations());
		return new ExpressionErrorMapper(sb.toString(), "");
	}

	public Object getSelectedItem() {
		// no selection here
		return null;
	}

	public void refresh() {
		// nothing to do
	}

	public String getTitle() {
		return null;
	}
	
}
