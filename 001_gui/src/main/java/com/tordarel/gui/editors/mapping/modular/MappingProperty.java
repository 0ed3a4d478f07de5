/*
 * Describes one editable column of a mapping table: a fixed label, storage key, default value and
 * cell editor, plus an optional label provider that can be set later. getText hands the value to
 * that provider when one is set and otherwise falls back to String.valueOf.
 */
package com.tordarel.gui.editors.mapping.modular;

import org.eclipse.jface.viewers.CellEditor;

/**
 * A column of a mapping: its label, the key it is stored under, the value a new row starts with and
 * the cell editor that edits it.
 */
public class MappingProperty {

	private final String label;
	private final String key;
	private final Object defaultValue;
	private final CellEditor cellEditor;
	/**
	 * Optional and settable at any time. getText checks it on every call, so a provider set later
	 * takes effect at once.
	 */
	private PropertyLabelProvider labelProvider;

	/**
	 * @param label the column header
	 * @param key the key the values are stored under
	 * @param defaultValue the value of a new row
	 * @param cellEditor edits a value; created on the table that shows the property
	 */
	public MappingProperty(String label, String key, Object defaultValue, CellEditor cellEditor) {
		this.label = label;
		this.key = key;
		this.defaultValue = defaultValue;
		this.cellEditor = cellEditor;
	}

	/**
	 * @param labelProvider gives the text of a value; without one the value's own text is shown
	 */
	public void setLabelProvider(PropertyLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	/**
	 * @param value a value of this property
	 * @return the text shown for it
	 */
	public String getText(Object value) {
		// Without a provider, a null value is shown as the text "null", because
		// String.valueOf(Object) renders null that way.
		return labelProvider != null ? labelProvider.getText(value) : String.valueOf(value);
	}

	/**
	 * @return the column header
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the key the values are stored under
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the value of a new row
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return the editor of a value
	 */
	public CellEditor getCellEditor() {
		return cellEditor;
	}
}
