/*
 * Registers the default values that the preference store falls back on for keys that have no
 * stored value. These defaults cover tracking, port, the column list, connection attempts and
 * delay, font size, and detail level. HOST gets no default, so an empty host means localhost on
 * the preference page.
 */
package com.tordarel.gui.jmx.preferences;

import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.jmx.actions.ChangeTrackingDetailsAction.DetailLevel;
import com.tordarel.gui.jmx.graphdecorator.JmxGraphDecorator;
import com.tordarel.gui.jmx.model.LogColumn;
import com.tordarel.gui.jmx.model.TrackingController;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to set default preference values where appropriate.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(PreferencePage.RUN_TRACKING, true);
		store.setDefault(PreferencePage.PORT, 9999);
		//initialize log columns
		StringBuffer buffer = new StringBuffer();
		for (LogColumn logColumn: LogColumn.getColumns()) {
			buffer.append(logColumn.name);
			buffer.append(',');
		}
		// Removes the trailing comma so the string matches the format ColumnListEditor.parseString
		// reads.
		if (buffer.length() > 0) buffer.setLength(buffer.length() - 1);
		store.setDefault(PreferencePage.COLUMNS, buffer.toString());
		store.setDefault(PreferencePage.NUM_ATTEMPTS, TrackingController.DEFAULT_ATTEMPTS);
		store.setDefault(PreferencePage.DELAY, TrackingController.DEFAULT_DELAY);
		store.setDefault(PreferencePage.FONT_SIZE, JmxGraphDecorator.DEFAULT_FONT_SIZE);
		// Stored as the enum constant name, matching the "LOW"/"MEDIUM"/"HIGH" values of the
		// page's detail combo.
		store.setDefault(PreferencePage.TRACKING_DETAILS, DetailLevel.LOW.name());
	}

}
