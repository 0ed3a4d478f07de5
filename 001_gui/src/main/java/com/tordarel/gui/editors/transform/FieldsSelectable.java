package com.tordarel.gui.editors.transform;

import com.tordarel.gui.editors.transform.model.FieldTE;

/**
 * Tells which fields the transformation uses.
 */
public interface FieldsSelectable {

	/**
	 * Whether the transformation refers to the field.
	 */
	public boolean isFieldSelected(FieldTE field);
}
