/*
 * Reuses the mapping text-dialog cell editor for JSON mappings, passing every constructor argument
 * through, so the dialog, validation and ExString result behave the same.
 */
package com.tordarel.gui.jface.viewers;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor of a JSON reader's mapping: the reader mapping's text dialog.
 */
public class JsonMappingEditor extends JavaBeanMappingEditor {

	/**
	 * @param parent the parent of the cell
	 * @param labelProvider label of the value in the cell
	 * @param title title of the dialog
	 * @param resizable whether the dialog can be resized
	 */
	public JsonMappingEditor(Composite parent, ILabelProvider labelProvider, String title, boolean resizable) {
		super(parent, labelProvider, title, resizable);
	}
}
