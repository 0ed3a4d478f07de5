/*
 * Dialog cell editor that records the class of the values it edits and renders the current value
 * in its default label through a label provider.
 */
package com.tordarel.gui.jface.viewers;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Dialog cell editor of values of one class, shown through a label provider.
 */
public abstract class CommonDialogCellEditor extends AbstractDialogCellEditor {

	private final Class<?> valueType;
	private final ILabelProvider labelProvider;

	protected CommonDialogCellEditor(Composite parent, Class<?> valueType, ILabelProvider labelProvider) {
		super(parent);
		this.valueType = valueType;
		this.labelProvider = labelProvider;
	}

	/**
	 * @return the class of the values edited
	 */
	public Class<?> getValueType() {
		return valueType;
	}

	@Override
	protected void updateContents(Object value) {
		// The label is left unchanged when there is no label provider or when no default label
		// exists, which happens if a subclass replaced the contents.
		if (getDefaultLabel() != null && labelProvider != null) {
			getDefaultLabel().setText(labelProvider.getText(value));
		}
	}
}
