/*
 * Holds the localized texts of the preference page. The static block has NLS fill each public
 * static String field from the bundle entry whose key equals the field name.
 */
package com.tordarel.gui.jmx.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * Localized texts of the preference page.
 */
public class Messages extends NLS {
	/**
	 * Field names are the bundle keys, so renaming a field needs the same key change in the
	 * properties file.
	 */
	public static String PreferencePage_choose_and_order_log_columns;
	public static String PreferencePage_columns;
	public static String PreferencePage_connection_timeout;
	public static String PreferencePage_custom;
	public static String PreferencePage_delay_between_attempts;
	public static String PreferencePage_description_suffix;
	public static String PreferencePage_edge_tracling_details;
	public static String PreferencePage_high;
	public static String PreferencePage_host;
	public static String PreferencePage_level_of_details;
	public static String PreferencePage_localhost;
	public static String PreferencePage_low;
	public static String PreferencePage_medium;
	public static String PreferencePage_number_of_connection_attempts;
	public static String PreferencePage_port;
	public static String PreferencePage_press_D_in_graph_editor_to_change_this_level_of_tracking_details;
	public static String PreferencePage_record_count_font_size;
	public static String PreferencePage_server_host;
	public static String PreferencePage_show_tracking_during_graph_run;
	public static String PreferencePage_font;
	
	/**
	 * Base name of the properties bundle; the locale-specific file is resolved from it.
	 */
	private static final String BUNDLE_NAME = "com.tordarel.gui.jmx.preferences.messages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only static fields are used, so no instance is created.
	 */
	private Messages() {
	}
}
