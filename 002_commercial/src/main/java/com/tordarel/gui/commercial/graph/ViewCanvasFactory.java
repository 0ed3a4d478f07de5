package com.tordarel.gui.commercial.graph;

import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.util.mxCellRenderer.CanvasFactory;

/**
 * Canvas factory that hands out the view's shared canvas after resetting it.
 */
class ViewCanvasFactory extends CanvasFactory {
	final GraphViewer host;
	
	ViewCanvasFactory(GraphViewer host) {
		this.host = host;
	}
	
	/**
	 * Width and height are ignored. The same canvas is returned every time, reset first so earlier
	 * drawing does not carry over.
	 */
	@Override
	public mxICanvas createCanvas(int width, int height) {
		host.contents.clear();
		return host.contents;
	}
}
