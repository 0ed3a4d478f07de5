/*
 * Lets a state's metadata be picked from a combo box whose entry 0 is blank, meaning none, and
 * entry i is metadata i-1.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.model.GraphMetadata;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;

class MetadataEditingSupport extends EditingSupport {
	final StateEditor owner;
	private String[] items;

	public MetadataEditingSupport(StateEditor owner, ColumnViewer viewer) {
		super(viewer);
		this.owner = owner;
		// Names are read once here, so the combo items are fixed for this object's life; each
		// position must match getMetadataList() order.
		String[] names = owner.getMetadataNames();
		items = new String[names.length + 1];
		items[0] = ""; //$NON-NLS-1$
		System.arraycopy(names, 0, items, 1, names.length);
	}

	protected boolean canEdit(Object element) {
		return true;
	}

	protected CellEditor getCellEditor(Object element) {
		return new ComboBoxCellEditor(owner.stateViewer.getTable(), items);
	}

	/**
	 * No metadata gives 0, the blank item; metadata not found in the list gives indexOf -1 + 1 = 0
	 * too.
	 */
	protected Object getValue(Object element) {
		MetadataEntry entry = (MetadataEntry) element;
		if (entry.getGraphMetadata() == null)
			return 0;
		else
			return owner.getMetadataList().indexOf(entry.getGraphMetadata())+1;
	}

	protected void setValue(Object element, Object value) {
		MetadataEntry entry = (MetadataEntry) element;
		// Only a positive index picks metadata: 2 assigns list element 1. Zero, negative or
		// non-Integer values clear the assignment.
		if ((value instanceof Integer) && (((Integer) value).intValue() > 0))
			try {
				owner.assignMetadata((GraphMetadata) owner.getMetadataList().get((((Integer) value).intValue() - 1)), entry);
			} catch (IndexOutOfBoundsException e) {
				// An index past the end of the list clears the assignment instead of failing.
				owner.assignMetadata(null, entry);
			}
		else owner.assignMetadata(null,entry);
	}
}
