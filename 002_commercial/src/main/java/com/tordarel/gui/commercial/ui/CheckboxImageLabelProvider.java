/*
 * Draws the reset column as a checkbox icon per row, with no text.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class CheckboxImageLabelProvider extends ColumnLabelProvider {
	final StateEntryActionsDialog owner;

	CheckboxImageLabelProvider(StateEntryActionsDialog parent) {
		owner = parent;
	}

	@Override
	public Image getImage(Object element) {
		// The row element is an Integer index into owner.recordReset; true shows the checked icon,
		// false the unchecked one.
		if (owner.recordReset[((Integer) element).intValue()])
			return (IconRegistry.getImage("icons/trib-2-checked.png")); //$NON-NLS-1$
		else
			return (IconRegistry.getImage("icons/trib-3-unchecked.png")); //$NON-NLS-1$
	}

	/**
	 * Empty text, so only the icon shows in the cell.
	 */
	public String getText(Object element) {
		return ""; //$NON-NLS-1$
	}

}
