/*
 * Labels elements by their field name when they are DataFieldMetadata and by toString otherwise,
 * and gives an empty string for null, so viewers never get a null label.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.editors.mapping.modular.PropertyLabelProvider;

import org.eclipse.jface.viewers.LabelProvider;
import org.aldetec.metadata.DataFieldMetadata;

class DataFieldLabelProvider extends LabelProvider implements PropertyLabelProvider {

	@Override
	public String getText(Object element) {
		return (element != null ? (element instanceof DataFieldMetadata ? ((DataFieldMetadata) element).getName()
				: element.toString()) : "");
	}

}
