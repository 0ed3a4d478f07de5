/*
 * Lets the user pick a mapping's next state from a read-only combo that lists every state of the
 * panel's model in list order. The combo works with item indexes: getValue parses the next-state
 * number from the mapping's value string, and setValue writes the chosen index back into that
 * string and updates the row.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

/**
 * Editing support for the next state column of the prefix selector panel.
 *  
 *
 */
class StateEditingSupport extends EditingSupport {

	public StateEditingSupport(PrefixSelectorPanel owner, ColumnViewer viewer) {
		super(viewer);
		this.owner = owner;
	}

	final PrefixSelectorPanel owner;

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object arg0) {

		List states = owner.model.getStates();
		// The options are rebuilt for each edit, so a combo index equals the state's current
		// position in getStates.
		String[] options = new String[states.size()];

		int i = 0;
		for (MetadataEntry s : (List<MetadataEntry>)states) {
			options[i++] = StateMachineModel.describeState(s);
		}

		return new ComboBoxCellEditor(
			owner.prefixViewer.getTable(),
			options,
			SWT.BORDER | SWT.READ_ONLY);
	}

	@Override
	protected Object getValue(Object obj) {
		PropertyEntry mapping = (PropertyEntry)obj;
		return Integer.valueOf(PrefixInputMetadataSelector.propertyValueGetNextState(mapping.value));
	}

	@Override
	protected void setValue(Object obj, Object value) {
		PropertyEntry mapping = (PropertyEntry)obj;
		// A negative index means the combo holds no selection, so the mapping keeps its current
		// next state.
		if ((Integer)value < 0) {
			return;
		}
		mapping.value = PrefixInputMetadataSelector.propertyValueModifyNextState(mapping.value, (Integer)value);
		owner.prefixViewer.update(obj, null);
	}

}
