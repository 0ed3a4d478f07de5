package com.tordarel.gui.commercial.jface.dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * A category node containing a list of DraggableTreeNodes that represents a state of the mapping. 
 *
 */
class MappingCategory extends TreeNode {

	public MappingCategory(EmailMappingDialog dialog, MappingCategoryRoot parent, String label) {
		super(dialog);
		this.dialog = dialog;
		this.parent = parent;
		this.setLabel(label);
	}

	private List fields = new ArrayList();
	private MappingCategoryRoot parent;
	
	@Override
	public DraggableTreeNode[] getChildren() {
		// Returns a copy, so changes to the returned array do not change the category's list.
		return (DraggableTreeNode[]) fields.toArray(new DraggableTreeNode[fields.size()]);
	}

	@Override
	public MappingCategoryRoot getParent() {
		return parent;
	}

	/**
	 * Adds field to tree.
	 * @param field
	 */
	public void addField(DraggableTreeNode field) {
		fields.add(field);
		// Duplicates are not checked. The node's parent is set to this category, and removeField
		// clears it again.
		field.setParent(this);
	}
	
	/**
	 * Removes field from tree.
	 * @param field
	 */
	public void removeField(DraggableTreeNode field) {
		// The parent is cleared even when the node was not in this category's list.
		fields.remove(field);
		field.setParent((TreeNode) null);
	}
	
	final EmailMappingDialog dialog;
}
