package com.tordarel.gui.commercial.jface.dialogs;

/**
 * The dummy root node that contains two categories.
 * @see MappingCategory
 *
 */
class MappingCategoryRoot extends TreeNode {
	private MappingCategory standardFieldsCategory;
	private MappingCategory userFieldsCategory;
	
	public MappingCategoryRoot(EmailMappingDialog dialog) {
		super(dialog);
		this.dialog = dialog;
		// Both categories are created once here, so getChildren always returns these same two
		// instances, with standard fields first and user defined fields second.
		standardFieldsCategory = new MappingCategory(dialog, this, JFaceDialogsMessages.EmailMappingDialog_mapping_standard_fields_category);
		userFieldsCategory = new MappingCategory(dialog, this, JFaceDialogsMessages.EmailMappingDialog_mapping_userdefined_fields_category);
	}

	/**
	 * Adds a DraggableTreeNode for a standard field to the tree.
	 * @param fieldName
	 */
	public void addStandardField(String fieldName) {
		// Each call wraps the name in a new DraggableTreeNode, so adding a name twice gives two
		// separate nodes.
		standardFieldsCategory.addField(new DraggableTreeNode(dialog, fieldName));
	}
	
	/**
	 * Removes a DraggableTreeNode of a user defined field from the tree.
	 * @param field
	 */
	public void removeUserField(DraggableTreeNode field) {
		userFieldsCategory.removeField(field);
	}
	
	/**
	 * Adds a DraggableTreeNode for a user defined field to the tree.
	 * @param fieldName
	 */
	public void addUserField(String fieldName) {
		userFieldsCategory.addField(new DraggableTreeNode(dialog, fieldName));
	}
	
	/**
	 * @return Array with two MappingCategory objects (standard and user defined fields)
	 */
	@Override
	public MappingCategory[] getChildren() {
		// A new array is built on each call. Changing it does not change which categories the root
		// holds.
		return new MappingCategory[] {standardFieldsCategory, userFieldsCategory};
	}
	
	final EmailMappingDialog dialog;
}
