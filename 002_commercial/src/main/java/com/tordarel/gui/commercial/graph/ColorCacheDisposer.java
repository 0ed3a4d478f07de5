package com.tordarel.gui.commercial.graph;

import java.util.Collection;

import org.eclipse.swt.graphics.Resource;

/**
 * Disposes the resources cached by the canvas and empties the cache.
 */
class ColorCacheDisposer implements Runnable {
	final GraphCanvas canvas;
	
	ColorCacheDisposer(GraphCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void run() {
		// Each resource is disposed before the map is cleared. Clearing alone would drop
		// references without releasing their native handles.
		for(Resource res : (Collection<Resource>) canvas.colorCache.values())
			res.dispose();
		canvas.colorCache.clear();
	}
}
