/*
 * Keeps a property row in the viewer only when PrefixInputMetadataSelector accepts both its key
 * and its value.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class PropertyFilter extends ViewerFilter {

	final PrefixSelectorPanel owner;

	PropertyFilter(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		PropertyEntry property = (PropertyEntry)element;
		
		// Because && short-circuits, the value check runs only for accepted keys; an element that
		// is not a PropertyEntry fails the cast above.
		return PrefixInputMetadataSelector.propertyKeyCheck(property.key) &&
				PrefixInputMetadataSelector.propertyValueCheck(property.value);
	}

}
