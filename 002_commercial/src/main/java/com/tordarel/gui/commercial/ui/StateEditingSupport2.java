/*
 * Lets a transition cell pick its target state from a read-only combo box. The first three entries
 * are fixed special targets: let the selector decide, flush and finish, and fail. After them come
 * the model's states in list order. Combo indices map to the stored index like this: special
 * targets store their own position, and a real state at list index n sits at combo index n plus
 * three.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

/**
 * Enables user editing of transition target. Pre-fills existing state names.
 */
class StateEditingSupport2 extends EditingSupport {

	public StateEditingSupport2(TransitionEditor editor, ColumnViewer cellViewer) {
		super(cellViewer);
		this.editor = editor;
		// This fixed order sets combo indices 0, 1 and 2. getCellEditor and setValue both rely on
		// it.
		stateItems = new MetadataEntry[] {editor.stateModel.allState, editor.stateModel.stopState, editor.stateModel.noState };
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		List<MetadataEntry> states = editor.stateModel.getStates();
		// The label array holds every special entry followed by every state. For example, four
		// states give seven labels.
		String[] labels = new String[states.size() + stateItems.length];
		int i = 0;
		for (MetadataEntry item : stateItems) {
			if (item == editor.stateModel.allState) {
				labels[i++] = "Let selector decide";
			}
			else if (item == editor.stateModel.stopState) {
				labels[i++] = "Flush and finish";
			}
			else if (item == editor.stateModel.noState) {
				labels[i++] = "Fail";
			}
			else {
				assert false : "Unexpected execution flow";
			}
		}
		for (MetadataEntry sItem : states) {
			labels[i++] = StateMachineModel.describeState(sItem);
		}
		return new ComboBoxCellEditor(editor.transitionViewer.getTable(), labels, SWT.BORDER | SWT.READ_ONLY);
	}

	@Override
	protected Object getValue(Object element) {
		NamedIndex tItem = (NamedIndex) element;
		// Special targets are matched by position. Any other index is shifted past them, so state
		// index 2 selects combo index 5.
		for (int i = 0; i < stateItems.length; ++i) {
			if (tItem.index == stateItems[i].position) {
				return i;
			}
		}
		return tItem.index + stateItems.length;
	}

	@Override
	protected void setValue(Object element, Object value) {
		NamedIndex tItem = (NamedIndex) element;
		int index = (Integer) value;
		// A negative combo index, which a combo gives when nothing is selected, falls back to the
		// first special target.
		if (index < 0) {
			tItem.index = stateItems[0].position;
		}
		else if (index < stateItems.length) {
			tItem.index = stateItems[index].position;
		}
		else {
			// Removes the offset again, so combo index 5 stores state index 2.
			tItem.index = index - stateItems.length;
		}
		editor.transitionViewer.update(element, null);
	}

	final TransitionEditor editor;
	private final MetadataEntry[] stateItems;

}
