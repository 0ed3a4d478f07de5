/*
 * Replaces the dialog cell editor's label with a single-line text field, so a value can be typed
 * as well as picked in the dialog. Pressing Enter converts the typed text, stores it and applies
 * it. While the field is alive, reading the value always converts its current text, so typed text
 * wins over a value set earlier. Conversion uses the first public one-argument constructor of the
 * value class that accepts a String.
 */
package com.tordarel.gui.jface.viewers;

import java.lang.reflect.Constructor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog cell editor whose value can also be typed: a text field beside the dialog button. The
 * typed text becomes a value of the editor's class through its constructor taking a String (or a
 * CharSequence).
 */
public abstract class EditableDialogCellEditor extends AbstractDialogCellEditor {

	private final Class<?> valueType;
	private Text text;

	protected EditableDialogCellEditor(Composite parent, Class<?> valueType) {
		super(parent);
		this.valueType = valueType;
	}

	@Override
	protected Control createContents(Composite cell) {
		text = new Text(cell, SWT.SINGLE);
		text.setFont(cell.getFont());
		text.setBackground(cell.getBackground());
		text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Enter is caught on key release. The editor is marked dirty before the value is
				// stored and applied, so the apply counts as a change.
				if (e.character == '\r') {
					markDirty();
					doSetValue(toValue(text.getText()));
					fireApplyEditorValue();
				}
			}
		});
		return text;
	}

	@Override
	protected void updateContents(Object value) {
		if (text != null) {
			text.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		}
	}

	@Override
	protected Object doGetValue() {
		// Once the field is disposed, the value last stored through doSetValue is returned
		// instead.
		return text != null && !text.isDisposed() ? toValue(text.getText()) : super.doGetValue();
	}

	private Object toValue(String string) {
		try {
			for (Constructor<?> constructor : valueType.getConstructors()) {
				// A parameter of type String, CharSequence or Object accepts a String, so the
				// first such constructor in getConstructors order wins. For example, a class whose
				// only such constructor takes a CharSequence receives the text through it.
				if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isAssignableFrom(String.class)) {
					return constructor.newInstance(string);
				}
			}
			// A missing constructor and a constructor that throws both surface as
			// IllegalArgumentException named after the value class.
			throw new NoSuchMethodException(valueType.getName() + "(String)"); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(valueType.getName(), e);
		}
	}
}
