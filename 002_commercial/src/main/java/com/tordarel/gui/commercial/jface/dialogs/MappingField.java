package com.tordarel.gui.commercial.jface.dialogs;

import org.aldetec.metadata.DataFieldMetadata;

/**
 * Wrapper class for a standard DataFieldMetadata that implements equals() and getName() to
 * work with the MappingEditor.
 *
 */
class MappingField {
	private DataFieldMetadata field;
	
	public MappingField(EmailMappingDialog dialog, DataFieldMetadata field) {
		this.dialog = dialog;
		this.field = field;
	}

	public DataFieldMetadata getField() {
		return field;
	}

	/**
	 * @return Name of underlying field.
	 */
	public String getName() {
		return field.getName();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MappingField && obj != null) {
			// Two wrappers are equal when their field names match, even if they wrap different
			// metadata objects.
			return getName().equals(((MappingField) obj).getName());
		}
		else {
			return false;
		}
	}
	
	final EmailMappingDialog dialog;
}
