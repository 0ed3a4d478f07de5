package com.tordarel.gui.commercial.graph;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Utility class representing a selection of mxGraph cells. It consists of 2 sets one for edges and one for nodes
 *
 */
public class CellSelection {

	/**
	 * Insertion-ordered sets keep cells in the order they were added and drop duplicates.
	 */
	public Set vertices = new LinkedHashSet();
	
	public Set edges = new LinkedHashSet();
}
