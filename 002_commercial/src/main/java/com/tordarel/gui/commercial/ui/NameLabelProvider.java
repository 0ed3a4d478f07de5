/*
 * Names each row, an Integer state index, with the editor's state model description.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameLabelProvider extends ColumnLabelProvider {
	final StateEntryActionsDialog owner;

	NameLabelProvider(StateEntryActionsDialog parent) {
		owner = parent;
	}

	public String getText(Object element) {
		return owner.editor.stateModel.describeStateAt((Integer) element);
	}

}
