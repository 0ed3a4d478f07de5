/*
 * Shows a range's end-inclusive flag as a closing bracket symbol: true gives '>' and false gives
 * ')'. The data must be a Boolean.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.editors.mapping.modular.PropertyLabelProvider;

class CloseBoundLabelProvider implements PropertyLabelProvider {

	final RangeLookupTablePage page; 
	
	CloseBoundLabelProvider(RangeLookupTablePage rangeLookupTablePage) {
		page = rangeLookupTablePage;
	}

	@Override
	public String getText(Object data) {
		return ((Boolean)data) ? String.valueOf('>') : String.valueOf(')');
	}
	
}
