/*
 * Builds the JMX preference page in a shell, sets its fields, and checks what performOk stores:
 * the port, which is also published to the core, and the host only when the custom host button is
 * chosen.
 */
package com.tordarel.gui.jmx.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.preferences.PluginPreferencesConstants;

class PreferencePageTest {

	@Test
	void storesItsFieldsAndClearsTheHostUnlessCustomIsChosen() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		Shell shell = new Shell();
		try {
			PreferencePage page = new PreferencePage();
			page.createControl(shell);
			((IntegerFieldEditor) page.portEditor).setStringValue("4321");
			page.hostEditor.setStringValue("elsewhere");
			assertTrue(page.performOk());
			assertEquals(4321, store.getInt("port"));
			assertEquals("", store.getString("host"));
			assertEquals(4321, PluginPreferencesConstants.getJmxPort());
			page.localHostButton.setSelection(false);
			page.customHostButton.setSelection(true);
			page.hostEditor.setStringValue("elsewhere:1099");
			assertTrue(page.performOk());
			assertEquals("elsewhere:1099", store.getString("host"));
		} finally {
			// The shell is disposed and the changed keys are reset even when an assert fails.
			shell.dispose();
			store.setToDefault("port");
			store.setToDefault("host");
		}
	}
}
