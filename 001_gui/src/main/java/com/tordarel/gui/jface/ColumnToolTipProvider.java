package com.tordarel.gui.jface;

/**
 * Gives the tooltip of an element in a column of a viewer.
 */
public interface ColumnToolTipProvider {

	/**
	 * The tooltip, null for none.
	 */
	public String getColumnToolTipText(Object element, int columnIndex);
}
