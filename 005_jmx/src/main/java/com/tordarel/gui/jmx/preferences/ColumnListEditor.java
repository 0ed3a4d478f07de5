/*
 * Stores the log column list as one comma-separated string: createList joins the list items, and
 * parseString splits that string and keeps only names that LogColumn.forName accepts.
 * getNewInputObject opens a dialog that offers only the columns not yet in the list.
 */
package com.tordarel.gui.jmx.preferences;

import java.util.ArrayList;
import java.util.List;

import com.tordarel.gui.jmx.model.LogColumn;

import org.eclipse.jface.preference.ListEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * List editor - at this time used only for a list of columns.
 */
public class ColumnListEditor extends ListEditor {
	
	/**
	 * Kept so getNewInputObject can reach the list control it needs to read the current items.
	 */
	private Composite parentComposite;
	
	public ColumnListEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		parentComposite = parent;
	}

	@Override
	protected String createList(String[] items) {
		StringBuffer buffer = new StringBuffer();
		for (String item: items) {
			buffer.append(item);
			buffer.append(',');
		}
		// Drops the trailing comma, so {"A","B"} gives "A,B"; an empty array gives "".
		if (items.length > 0) buffer.setLength(buffer.length()-1);
		return buffer.toString();
	}

	@Override
	protected String getNewInputObject() {
		ColumnSelectionDialog dialog = new ColumnSelectionDialog(getShell(), getListControl(parentComposite).getItems());
		// Null on cancel or with nothing selected, and ListEditor then adds no item.
		if (dialog.open() == ColumnSelectionDialog.OK) return dialog.getSelectedColumn();
		return null;
	}

	@Override
	protected String[] parseString(String stringList) {
		String[] names = stringList.split(",");
		List<String> verifiedNames = new ArrayList<String>();
		for (String name: names) {
			if (LogColumn.forName(name) == null) continue;	//it is not a valid column
			// Keeps the first occurrence, so the saved order survives.
			if (verifiedNames.contains(name)) continue;	//avoid duplicates
			verifiedNames.add(name);
		}
		return verifiedNames.toArray(new String[verifiedNames.size()]);
	}

}
