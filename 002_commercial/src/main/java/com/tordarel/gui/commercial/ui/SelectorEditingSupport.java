/*
 * Cell editing for the prefix table of a PrefixSelectorPanel. Every row is editable, and the
 * editor is chosen per row from the rule type encoded in the PropertyEntry key. The shown value is
 * the prefix extracted from that key. A completed edit writes back a key rebuilt with the new
 * prefix, updates the row, and feeds the panel's rule details the table's current selection again.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector.RuleType;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;

class SelectorEditingSupport extends EditingSupport {

    final PrefixSelectorPanel owner;

	/**
	 * Both editors are built once in the constructor and reused for every row.
	 */
	private TextCellEditor textEditor;
	private PrefixDialogCellEditor binaryEditor;

	public SelectorEditingSupport(PrefixSelectorPanel owner, ColumnViewer viewer) {
		super(viewer);
		this.owner = owner;
		textEditor = new SpecCharCellEditor(this, owner.prefixViewer.getTable(), owner);
		binaryEditor = new PrefixDialogCellEditor(owner, owner.prefixViewer.getTable());
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		if (element instanceof PropertyEntry) {
			PropertyEntry property = (PropertyEntry) element;
			// Rows whose key decodes to RuleType.BINARY get the dialog editor, rebound to this row
			// through setItem each time it is returned; every other rule type shares the text
			// editor.
			if (PrefixInputMetadataSelector.propertyKeyGetType(property.key) == RuleType.BINARY) {
				binaryEditor.setItem(property);
				return binaryEditor;
			}
			return textEditor;
		}
		throw new IllegalArgumentException("element must be instance of StatefulTransformConfigurator.SelectorProperty");
	}

	@Override
	protected Object getValue(Object element) {
		return PrefixInputMetadataSelector.propertyKeyGetPrefix(((PropertyEntry) element).key);
	}

	@Override
	protected void setValue(Object element, Object value) {
		// The rule details are emptied before the key changes and filled again from the table
		// selection at the end; if a check below throws, they stay empty.
		owner.ruleDetails.updateSelection((IStructuredSelection) null);

		// validate parameters
		if (!(element instanceof PropertyEntry)) {
			throw new IllegalArgumentException("SelectorProperty element expected");
		}
		PropertyEntry item = (PropertyEntry) element;
		// A null value is treated as an empty prefix.
		if (value == null) {
			value = "";
		}
		if (! (value instanceof String)) {
			throw new IllegalArgumentException("String value expected");
		}
		
		// The key is replaced, not edited in place: propertyKeyModifyPrefix builds the new key
		// from the old one and the edited prefix.
		item.key = PrefixInputMetadataSelector.propertyKeyModifyPrefix(item.key, (String) value);
		owner.prefixViewer.update(item, null);
		owner.ruleDetails.updateSelection((StructuredSelection) owner.prefixViewer.getSelection());
		
	}

}
