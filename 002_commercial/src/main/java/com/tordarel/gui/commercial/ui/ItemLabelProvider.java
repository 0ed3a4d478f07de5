/*
 * Labels each list element with the getName of its ValueCodec; an element of any other type throws
 * ClassCastException.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.LabelProvider;

class ItemLabelProvider extends LabelProvider {

	final PrefixEditor owner;

	ItemLabelProvider(PrefixEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		return ((ValueCodec)element).getName();
	}
}
