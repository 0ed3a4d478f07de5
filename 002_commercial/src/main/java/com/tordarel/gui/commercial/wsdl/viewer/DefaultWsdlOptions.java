/*
 * Editor options reporting that the value is not editable and no selection is required.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import com.tordarel.gui.EditorOptions;

public class DefaultWsdlOptions extends EditorOptions {
	
	@Override
	public boolean isSelectionRequired() {
		return false;
	}
	
	
	@Override
	public boolean isEditable() {
		return false;
	}
	
}
