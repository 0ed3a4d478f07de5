/*
 * Decides whether two mapping elements match. A plain String matches a DraggableTreeNode whose
 * label equals it, in either argument order; any other pair is compared with equals.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.editors.mapping.modular.ElementComparator;

/**
 * Comparator of mapping nodes.
 */
class MappingComparator implements ElementComparator {
	final EmailMappingDialog owner;
	
	MappingComparator(EmailMappingDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean equal(Object object1, Object object2) {
		if (object1 instanceof String && object2 instanceof DraggableTreeNode)
			return object1.equals(((DraggableTreeNode) object2).label);
		else if (object2 instanceof String && object1 instanceof DraggableTreeNode)
			return object2.equals(((DraggableTreeNode) object1).label);
		else return object1.equals(object2);
	}
}
