/*
 * Turns on JFace's column-viewer tool tips for a tree viewer, so each cell shows the tool tip its
 * cell label provider supplies.
 */
package com.tordarel.gui.jface.tooltip;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Tool tips of viewer cells from their cell label providers.
 */
public class ToolTipSupport {

	/**
	 * Shows the label provider's tool tips on the viewer's cells.
	 */
	public static void enableFor(TreeViewer viewer) {
		ColumnViewerToolTipSupport.enableFor(viewer);
	}
}
