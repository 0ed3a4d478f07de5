/*
 * Labels FieldItem elements with their metadata name and every other element, null included, with
 * an empty string.
 */
package com.tordarel.gui.commercial.jface.viewers;

import org.eclipse.jface.viewers.LabelProvider;

class NamedLabelProvider extends LabelProvider {
	final SheetNameCellEditor owner;

	NamedLabelProvider(SheetNameCellEditor owner) {
		this.owner = owner;
	}

	public String getText(Object element) {
		if (element instanceof FieldItem) {
			return ((FieldItem)element).metadata.getName();
		} else {
			return "";
		}
	}
}
