/*
 * Supplies labels for MappingField elements in the mapping editor. The tree label is the field's
 * name. Table column 0 shows the metadata name, and column 1 shows the data type rendered with its
 * container type.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.editors.mapping.modular.DefaultColumnMappingLabelProvider;

import org.aldetec.metadata.DataFieldMetadata;

/**
 * Implements the labels of individual mapping fields.
 */
class MappingLabelProvider extends DefaultColumnMappingLabelProvider {
	final EmailMappingDialog owner;
	
	MappingLabelProvider(EmailMappingDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText(Object element) {
		if (element instanceof MappingField) {
			return ((MappingField) element).getName();
		}
		// Elements other than MappingField get no label.
		return null;
	}
	
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// The cast expects every row element to be a MappingField.
		DataFieldMetadata metadata = ((MappingField) element).getField();
		
		switch (columnIndex) {
			case 0:
				return metadata.getName();
			case 1: 
				return metadata.getDataType().toString(metadata.getContainerType());
			default:
				return null;
		}
	}
}
