/*
 * Supplies the tree-editing actions with "Array" as the label for array-creating actions.
 */
package com.tordarel.gui.commercial.mapping.viewer;

public class ArrayElementActions extends TreeElementActions {
	
	private static final String ARRAY_LABEL = "Array";

	public ArrayElementActions() {
		super(ARRAY_LABEL);
	}

}
