package com.tordarel.gui.graph;

import org.eclipse.gef.palette.PaletteDrawer;

/**
 * Palette drawer that accepts every type. Without it palette entries are never enabled:
 * the drawer checks the selected objects against acceptsType(), but that selection
 * list is never filled.
 */
public class GraphPaletteDrawer extends PaletteDrawer {

	public GraphPaletteDrawer(String label) {
		super(label);
	}

	/**
	 * Always true, so entries are enabled whatever the selection holds.
	 */
	public boolean acceptsType(Object type) {
		return true;
	}
}
