/*
 * Stores a column list that contains an unknown name. fromPreferences must put the mandatory
 * COMPONENT first, keep the stored order of BYTES and STATUS, and drop NOSUCH. The preference is
 * reset in finally.
 */
package com.tordarel.gui.jmx.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;

import com.tordarel.gui.jmx.Activator;

class TrackingColumnsTest {

	@Test
	void mandatoryColumnsComeFirstThenTheKnownStoredOnesInOrder() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("columns", "BYTES,NOSUCH,STATUS");
		try {
			assertArrayEquals(new String[] { "COMPONENT", "BYTES", "STATUS" }, TrackingColumns.fromPreferences().getColumnNames());
		} finally {
			store.setToDefault("columns");
		}
	}
}
