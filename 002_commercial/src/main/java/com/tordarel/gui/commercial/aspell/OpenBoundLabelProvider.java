/*
 * Shows a range's start-inclusive flag as an opening bracket symbol: true gives '<' and false
 * gives '('. The data must be a Boolean.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.editors.mapping.modular.PropertyLabelProvider;

class OpenBoundLabelProvider implements PropertyLabelProvider {

	final RangeLookupTablePage page; 
	
	OpenBoundLabelProvider(RangeLookupTablePage rangeLookupTablePage) {
		page = rangeLookupTablePage;
	}

	@Override
	public String getText(Object data) {
		return ((Boolean)data) ? String.valueOf('<') : String.valueOf('(');
	}
	
}
