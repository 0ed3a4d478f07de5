/*
 * Listens for text changes on the range lookup page and copies the rows of its ranges editor into
 * the page's stored settings. Each row holds a start field, an end field and two inclusion flags.
 * These are split into four index-aligned arrays, so entry i of each array describes the same
 * range. Each array is stored under its own key before the page is validated.
 */
package com.tordarel.gui.commercial.aspell;

import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.aldetec.metadata.DataFieldMetadata;

class ColumnMappingListener implements ModifyListener {
	final RangeLookupTablePage owner;

	ColumnMappingListener(RangeLookupTablePage owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		@SuppressWarnings("unchecked")
		List<Object[]> value = (List<Object[]>) owner.rangesEditor.getValue();
		// All four arrays are sized from the same row count. An empty editor therefore stores four
		// empty arrays.
		String[] startFields = new String[value.size()];
		String[] endFields = new String[value.size()];
		Boolean[] startInclude = new Boolean[value.size()];
		Boolean[] endInclude = new Boolean[value.size()];
		for (int i = 0; i < value.size(); ++i) {
			Object[] row = value.get(i);
			startFields[i] = row[0] instanceof DataFieldMetadata
					? ((DataFieldMetadata) row[0]).getName() : row[0].toString();
			endFields[i] = row[1] instanceof DataFieldMetadata 
					? ((DataFieldMetadata) row[1]).getName() : row[1].toString();
			startInclude[i] = (Boolean) row[2];
			endInclude[i] = (Boolean) row[3];
		}

		// The values are stored before validate runs, so validation sees the values just entered
		// rather than the previous ones.
		owner.storeJoinedValues(startFields, RangeLookupTablePage.START_FIELDS_KEY);
		owner.storeJoinedValues(endFields, RangeLookupTablePage.END_FIELDS_KEY);
		owner.storeJoinedValues(startInclude, RangeLookupTablePage.START_INCLUDE_KEY);
		owner.storeJoinedValues(endInclude, RangeLookupTablePage.END_INCLUDE_KEY);
		
		owner.validate();
	}
}
