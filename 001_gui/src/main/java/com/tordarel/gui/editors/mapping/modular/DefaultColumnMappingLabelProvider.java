/*
 * Table label provider for mapping targets that shows the element's plain label text in column 0
 * and no text elsewhere.
 */
package com.tordarel.gui.editors.mapping.modular;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the targets of a mapping editor, one text per column.
 */
public class DefaultColumnMappingLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		// Columns after the first get null, which shows as empty.
		return columnIndex == 0 ? getText(element) : null;
	}
}
