/*
 * Edits an enumerated property in a read-only combo box. getEditor loads the items once per editor
 * and shows each one through the label provider. The editor maps between the selected index and
 * the item's text: it reads back an ExString and selects the item whose text equals the current
 * value.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.model.primitive.ExString;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a property whose value is one of a list of items, in a combo box. The items are the
 * comma-separated <code>values</code> attribute of the property's type unless a subclass loads
 * them.
 */
public class UIEnumPropertyToolkit extends AbstractUIPropertyToolkit {

	private Object[] items;

	/**
	 * @return the items to choose from
	 */
	protected Object[] loadItems() {
		String values = getPropertyDescriptor().getType().getStringAttribute("values", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Splitting on commas with the whitespace around them, "a , b,c" gives {"a","b","c"}.
		// Whitespace before the first item or after the last one is kept, and an empty attribute
		// gives no items.
		return values.length() == 0 ? new Object[0] : values.split("\\s*,\\s*"); //$NON-NLS-1$
	}

	@Override
	public CellEditor getEditor(Composite parent) {
		// The items are stored in the field because doGetValue and doSetValue map the combo's
		// index back to them.
		items = loadItems();
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			texts[i] = getLabelProvider().getText(items[i]);
		}
		return new ComboBoxCellEditor(parent, texts, SWT.READ_ONLY) {
			@Override
			protected Object doGetValue() {
				int index = (Integer) super.doGetValue();
				// The combo returns -1 when nothing is selected, and that becomes a null value.
				return index < 0 ? null : new ExString(items[index].toString());
			}

			@Override
			protected void doSetValue(Object value) {
				int index = -1;
				// When several items have the same text, the loop keeps the last one. A null value
				// or a value matching no item leaves the index at -1, which clears the selection.
				for (int i = 0; i < items.length && value != null; i++) {
					if (items[i].toString().equals(value.toString())) {
						index = i;
					}
				}
				super.doSetValue(index);
			}
		};
	}
}
