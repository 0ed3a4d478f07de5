/*
 * Lets a table cell choose, through a read-only combo, the previous state stored in a property
 * key. Position 0 is the fixed "Any state" entry and the model states follow it. getValue and
 * setValue convert between combo positions and state numbers by shifting by fixedEntries.length.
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

class StateEditingSupport3 extends EditingSupport {

	/**
	 * Combo entries that come before the model states; here it holds only the model's allState.
	 */
	final private MetadataEntry[] fixedEntries;
	final PrefixSelectorPanel owner;
	
	public StateEditingSupport3(PrefixSelectorPanel owner, ColumnViewer viewer) {
		super(viewer);
		this.owner = owner;
		fixedEntries = new MetadataEntry[] {owner.model.allState};
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		List<MetadataEntry> states = owner.model.getStates();
		// One slot per model state plus one for each fixed entry. This sizing only fits while
		// fixedEntries holds exactly one entry.
		String[] options = new String[states.size() + 1];
		int i = 0;
		
		for (MetadataEntry entry : fixedEntries) {
			if (entry == owner.model.allState) {
				options[i++] = "Any state";
			}
			else {
				assert(false): "Unexpected execution flow";
			}
		}

		for (MetadataEntry entry : states) {
			options[i++] = StateMachineModel.describeState(entry);
		}

		// READ_ONLY blocks free text, so the combo can only return a listed position or -1.
		return new ComboBoxCellEditor(
				owner.prefixViewer.getTable(),
				options,
				SWT.BORDER | SWT.READ_ONLY);
	}

	@Override
	protected Object getValue(Object element) {
		PropertyEntry property = (PropertyEntry)element;
		String index = PrefixInputMetadataSelector.propertyKeyGetPrevState(property.key);
		
		if (index.isEmpty()) {
			return 0; // "any state" option
		}
		
		// State n is shown at position n + fixedEntries.length, for example "2" gives 3. Non-numeric
		// text throws NumberFormatException.
		return Integer.valueOf(index) + fixedEntries.length;
	}

	@Override
	protected void setValue(Object element, Object value) {
		PropertyEntry property = (PropertyEntry)element;
		// The combo's value arrives as an Integer position.
		int index = (Integer)value;
		// ComboBoxCellEditor reports -1 when no item is chosen; the key is then left unchanged.
		if (index < 0) {
			return;
		}
		
		if (index < fixedEntries.length) {
			if (fixedEntries[index] == owner.model.allState) {
				// Choosing "Any state" writes ALL_STATE_ID into the key.
				property.key = PrefixInputMetadataSelector.propertyKeyModifyPrevState(property.key, StateMachineModel.ALL_STATE_ID);
			}
			else {
				assert(false): "Unexpected execution flow";
			}
		}
		else {
			// With one fixed entry, position 4 stores state 3.
			property.key = PrefixInputMetadataSelector.propertyKeyModifyPrevState(property.key, index - fixedEntries.length);
		}
		
		// Updates only this row so that its cell shows the new key.
		owner.prefixViewer.update(property, null);

	}
}
