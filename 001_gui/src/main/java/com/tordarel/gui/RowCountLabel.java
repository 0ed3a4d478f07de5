/*
 * Draws a draw2d label whose preferred width is clamped to a maximum that can be set.
 */
package com.tordarel.gui;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Label of record counts drawn on an edge; never wider than its maximal width.
 */
public class RowCountLabel extends Label {

	private int maxWidth = -1;

	/**
	 * Sets the maximal width in pixels; a negative one means none.
	 */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		// Clamps a copy, so the dimension the superclass returned is left as it was.
		Dimension size = super.getPreferredSize(wHint, hHint).getCopy();
		// With a maximum of 80, a preferred width of 120 becomes 80; a maximum of 0 gives width 0.
		if (maxWidth >= 0 && size.width > maxWidth) {
			size.width = maxWidth;
		}
		return size;
	}
}
