/*
 * Filled rectangle that skips its border; edge labels use it as their background so only the fill
 * shows.
 */
package com.tordarel.gui.commercial.graph;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RectangleFigure;

class NoOutlineRectangle extends RectangleFigure{
	final GraphCanvas canvas;

	NoOutlineRectangle(GraphCanvas canvas) {
		super();
		this.canvas = canvas;
	}

	protected void outlineShape(Graphics g) {
		//no outline
	}
	
}
