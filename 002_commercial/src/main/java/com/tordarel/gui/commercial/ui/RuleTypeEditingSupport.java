/*
 * Lets a rule table cell change the rule type through a read-only combo box. The type lives inside
 * the entry's key string, so editing rewrites the key. The details panel is detached before the
 * change and reattached afterwards.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector.RuleType;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;

/**
 * Enables user editing (using combo box) of types in rule sets
 */
class RuleTypeEditingSupport extends EditingSupport {

	public RuleTypeEditingSupport(PrefixSelectorPanel panel, ColumnViewer cellViewer) {
		super(cellViewer);
		this.panel = panel;
		// A single combo editor, built once from the rule type names, serves every row. Being
		// read-only, it yields only list indices.
		comboEditor = new ComboBoxCellEditor(panel.prefixViewer.getTable(), RuleType.getNames(),
				SWT.BORDER | SWT.READ_ONLY);
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return comboEditor;
	}

	@Override
	protected Object getValue(Object element) {
		// The value given to the combo is the ordinal of the type decoded from the key. That
		// ordinal is the combo index it selects.
		int index = PrefixInputMetadataSelector.propertyKeyGetType(((PropertyEntry) element).key).ordinal();
		return index;
	}

	@Override
	protected void setValue(Object element, Object value) {
		// The details panel is cleared before the key changes and is given the table's selection
		// again after the row updates, so it then shows the rewritten key.
		panel.ruleDetails.updateSelection((IStructuredSelection) null);
		PropertyEntry entry = (PropertyEntry) element;
		// The combo index comes back as an Integer and is turned into a rule type, which is then
		// written into a new key.
		RuleType type = RuleType.getType((Integer) value);
		entry.key = PrefixInputMetadataSelector.propertyKeyModifyType(entry.key, type);
		panel.prefixViewer.update(entry, null);
		panel.ruleDetails.updateSelection((StructuredSelection) panel.prefixViewer.getSelection());
	}

	final PrefixSelectorPanel panel;
	private CellEditor comboEditor;

}
