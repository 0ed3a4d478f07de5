/*
 * Edits a value with an editable combo filled with the labels of the given items. Selecting a list
 * entry only marks the editor dirty. Pressing Enter in the combo, or moving focus away, applies
 * the value and deactivates the editor. The value is the item whose label equals the combo text;
 * failing that, it is a new instance of the value class built from the text through its public
 * String constructor.
 */
package com.tordarel.gui.jface.viewers;

import java.util.Arrays;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor choosing one of the given items from a combo, or typing another value: a typed text that
 * names no item becomes an instance of the value class made from the text.
 */
public class ItemSelectionCellEditor extends CellEditor {

	private final ILabelProvider labelProvider;
	private final Object[] items;
	private final Class<?> valueClass;
	private CCombo combo;

	/**
	 * The control is made when the editor is created on its parent.
	 * 
	 * @param labelProvider gives the text of an item
	 * @param items the items offered
	 * @param valueClass the class of a typed value; it has a constructor taking the text
	 */
	public ItemSelectionCellEditor(ILabelProvider labelProvider, Object[] items, Class<?> valueClass) {
		// The items keep their given order, because doGetValue maps a combo entry's index straight
		// back into this array.
		this.labelProvider = labelProvider;
		this.items = items;
		this.valueClass = valueClass;
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new CCombo(parent, SWT.NONE);
		for (Object item : items) {
			combo.add(labelProvider.getText(item));
		}
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				fireApplyEditorValue();
				deactivate();
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				markDirty();
			}
		});
		combo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				fireApplyEditorValue();
				deactivate();
			}
		});
		return combo;
	}

	@Override
	protected Object doGetValue() {
		// The first entry with a matching label wins. For example, with labels A, B, A and the
		// text A, items[0] is returned, never items[2].
		int index = Arrays.asList(combo.getItems()).indexOf(combo.getText());
		if (index >= 0) {
			return items[index];
		}
		try {
			// Text that matches no label, including empty text, goes to the String constructor. A
			// class without one, or a constructor that throws, ends in IllegalStateException.
			return valueClass.getConstructor(String.class).newInstance(combo.getText());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void doSetFocus() {
		combo.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		// The label provider's text is shown, so a value outside the items still displays and, if
		// no item has that label, is rebuilt through the constructor when read back.
		combo.setText(value != null ? labelProvider.getText(value) : ""); //$NON-NLS-1$
	}
}
