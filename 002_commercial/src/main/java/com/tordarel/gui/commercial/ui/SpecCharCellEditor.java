package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.aldetec.util.string.StringUtils;

/**
 * Text cell editor whose {@link SpecCharCellEditor#doGetValue()} method can convert 
 * escape sequences in the edited text to special characters. 
 *
 */
class SpecCharCellEditor extends TextCellEditor {

	final PrefixSelectorPanel column;
	final SelectorEditingSupport owner;

	SpecCharCellEditor(SelectorEditingSupport owner, Composite parent, PrefixSelectorPanel column) {
		super(parent);
		this.owner = owner;
		this.column = column;
	}

	/**
	 * Returns the edited value, converted to special characters if enabled.
	 */
	@Override
	protected Object doGetValue() {
		Object o = super.doGetValue();

		// The flag is read each time the value is fetched, so toggling it changes the next
		// committed value. Non-strings, null included, pass through unchanged.
		if (o instanceof String && owner.owner.ruleDetails.escapeSpecial) {
			// only decode strings and only when enabled
			o = StringUtils.stringToSpecChar((String)o);
		}

		return o;
	}
}
