/*
 * Holds the localized texts of the email mapping and web service request dialogs as public static
 * strings. When the class first loads, NLS fills each field from the bundle named by BUNDLE_NAME,
 * matching property keys to field names. A field whose key is missing gets an NLS missing-message
 * text instead. The private constructor prevents instances.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import org.eclipse.osgi.util.NLS;

public class JFaceDialogsMessages extends NLS {
	/**
	 * Base name of the properties bundle; its keys must equal the field names below for the values
	 * to be filled in.
	 */
	private static final String BUNDLE_NAME = "com.tordarel.gui.commercial.jface.dialogs.JFaceDialogsMessages"; //$NON-NLS-1$

	public static String EmailMappingDialog_add_custom_header_dialog_label;
	
	public static String EmailMappingDialog_add_field_button_tooltip;
	
	public static String EmailMappingDialog_attachments_tab_title;
	
	public static String EmailMappingDialog_dialog_title;
	
	public static String EmailMappingDialog_mapping_field_name;
	
	public static String EmailMappingDialog_mapping_field_type;
	
	public static String EmailMappingDialog_mapping_source_column_name;
	
	public static String EmailMappingDialog_mapping_source_label;
	
	public static String EmailMappingDialog_mapping_standard_fields_category;
	
	public static String EmailMappingDialog_mapping_target_label;
	
	public static String EmailMappingDialog_mapping_userdefined_fields_category;
	
	public static String EmailMappingDialog_message_tab_title;
	
	public static String EmailMappingDialog_remove_field_button_tooltip;
	
	public static String WSRequestStructureEditorDialog_could_not_find_element;
	
	public static String WSRequestStructureEditorDialog_generate;
	
	public static String WSRequestStructureEditorDialog_generate_error;
	
	public static String WSRequestStructureEditorDialog_generation_failed;
	
	public static String WSRequestStructureEditorDialog_generate_custom;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, JFaceDialogsMessages.class);
	}

	private JFaceDialogsMessages() {
	}
}
