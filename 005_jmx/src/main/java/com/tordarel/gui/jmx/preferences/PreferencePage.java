/*
 * Builds the JMX preference page from JFace field editors that load from and save to the plug-in's
 * preference store. The page groups tracking, column list, host and port, connection retries, font
 * size and detail level. The localhost/custom radio buttons are not stored themselves: initialize
 * derives them from whether the stored host is empty, and the two listeners toggle the port and
 * host editors. performOk clears the host unless custom is chosen, saves every editor, then
 * publishes the port and refreshes the graph font.
 */
package com.tordarel.gui.jmx.preferences;

import com.tordarel.gui.ProductInfo;
import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.jmx.graphdecorator.JmxGraphDecorator;
import com.tordarel.gui.preferences.PluginPreferencesConstants;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.aldetec.util.string.StringUtils;

/**
 * This class represents a preference page that is contributed to the Preferences dialog. By subclassing
 * <samp>FieldEditorPreferencePage</samp>, we can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the preference store that belongs to the main plug-in
 * class. That way, preferences can be accessed directly via the preference store.
 */

public class PreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /**
     * Preference keys shared with PreferenceInitializer and other readers of the store.
     */
    public static final String RUN_TRACKING = "runTracking";    //$NON-NLS-1$
    public static final String PORT = "port";    //$NON-NLS-1$
    public static final String COLUMNS = "columns";    //$NON-NLS-1$
    public static final String HOST = "host";    //$NON-NLS-1$
    public static final String FONT_SIZE = "fontSize";    //$NON-NLS-1$
    public static final String TRACKING_DETAILS = "trackingDetails";    //$NON-NLS-1$
    public static final String NUM_ATTEMPTS = "numAttempts";    //$NON-NLS-1$
    public static final String DELAY = "delay";    //$NON-NLS-1$
    
    /**
     * Package-visible so LocalHostListener and CustomHostListener can read and toggle these
     * widgets.
     */
    FieldEditor portEditor;
    private Group columnsGroup;
    private Composite columnsComposite;
    Button localHostButton;
    Button customHostButton;
    StringFieldEditor hostEditor;
    private Composite hostButtonsComposite;
    /**
     * Parent of the port and host editors; setEnabled needs it to find their controls.
     */
    Composite hostFieldsComposite;

	public PreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		// The store must be set before the field editors load their values from it.
		setPreferenceStore(com.tordarel.gui.jmx.Activator.getDefault().getPreferenceStore());
		setDescription(ProductInfo.getProductName() + Messages.PreferencePage_description_suffix);
	}
	
	/**
	 * Creates the field editors. Field editors are abstractions of the common
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * editor knows how to save and restore itself.
	 */
	protected void createFieldEditors() {
		//option to enable/disable tracking
		addField(new BooleanFieldEditor(RUN_TRACKING, Messages.PreferencePage_show_tracking_during_graph_run, getFieldEditorParent()));
		//list of columns
		columnsGroup = new Group(getFieldEditorParent(), SWT.SHADOW_ETCHED_IN);
		columnsGroup.setText(Messages.PreferencePage_columns);
		GridData gd_columnsGroup = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Spans two columns so the group fills a whole row of the page grid.
		gd_columnsGroup.horizontalSpan = 2;
		columnsGroup.setLayoutData(gd_columnsGroup);
		columnsGroup.setLayout(new GridLayout(1, false));
		columnsComposite = new Composite(columnsGroup, SWT.NONE);
		GridData gd_columnsComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		columnsComposite.setLayoutData(gd_columnsComposite);
		// Two columns because a ListEditor places its list and its button box side by side.
		columnsComposite.setLayout(new GridLayout(2, false));
		// columnsComposite is both the editor's parent and the composite that ColumnListEditor
		// keeps for its getListControl lookup.
		ColumnListEditor columnList = new ColumnListEditor(COLUMNS, Messages.PreferencePage_choose_and_order_log_columns, columnsComposite);
		addField(columnList);
		//host group
		Group hostGroup = new Group(getFieldEditorParent(), SWT.SHADOW_ETCHED_IN);
		hostGroup.setText(Messages.PreferencePage_server_host);
		GridData gd_hostGroup = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_hostGroup.horizontalSpan = 2;
		hostGroup.setLayoutData(gd_hostGroup);
		hostGroup.setLayout(new GridLayout(1, false));
		Composite hostComposite = new Composite(hostGroup, SWT.NONE);
		hostComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout gl_hostComposite = new GridLayout(2, false);
		// Zero margins keep the nested composites aligned with the group's edges.
		gl_hostComposite.marginHeight = 0;
		gl_hostComposite.marginWidth = 0;
		hostComposite.setLayout(gl_hostComposite);
		hostButtonsComposite = new Composite(hostComposite, SWT.NONE);
		GridData gd_hostButtonsComposite = new GridData(SWT.FILL, SWT.CENTER, false, false);
		hostButtonsComposite.setLayoutData(gd_hostButtonsComposite);
		GridLayout gl_hostButtonsComposite = new GridLayout(1, false);
		gl_hostButtonsComposite.marginHeight = 0;
		gl_hostButtonsComposite.marginWidth = 0;
		hostButtonsComposite.setLayout(gl_hostButtonsComposite);
		hostFieldsComposite = new Composite(hostComposite, SWT.NONE);
		GridData gd_hostFieldsComposite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		hostFieldsComposite.setLayoutData(gd_hostFieldsComposite);
		GridLayout gl_hostFieldsComposite = new GridLayout(1, false);
		gl_hostFieldsComposite.marginHeight = 0;
		gl_hostFieldsComposite.marginWidth = 0;
		hostFieldsComposite.setLayout(gl_hostFieldsComposite);
		localHostButton = new Button(hostButtonsComposite, SWT.RADIO);
		localHostButton.setText(Messages.PreferencePage_localhost);
		// Radio buttons in the same parent exclude each other, so a switch fires events on both
		// buttons, and both listeners apply the same toggle.
		localHostButton.addSelectionListener(new LocalHostListener(this));
		GridData gd_localHostButton = new GridData(SWT.FILL, SWT.CENTER, false, false);
		localHostButton.setLayoutData(gd_localHostButton);
		//port
		portEditor = new IntegerFieldEditor(PORT, Messages.PreferencePage_port, hostFieldsComposite);
		addField(portEditor);
		//custom host
		customHostButton = new Button(hostButtonsComposite, SWT.RADIO);
		customHostButton.setText(Messages.PreferencePage_custom);
		customHostButton.addSelectionListener(new CustomHostListener(this));
		GridData gd_customHostButton = new GridData(SWT.FILL, SWT.CENTER, false, false);
		customHostButton.setLayoutData(gd_customHostButton);
		hostEditor = new StringFieldEditor(HOST, Messages.PreferencePage_host, hostFieldsComposite);
		addField(hostEditor);
		//timeout group
		Group timeoutGroup = new Group(getFieldEditorParent(), SWT.SHADOW_ETCHED_IN);
		timeoutGroup.setText(Messages.PreferencePage_connection_timeout);
		GridData gd_timeoutGroup = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_timeoutGroup.horizontalSpan = 2;
		timeoutGroup.setLayoutData(gd_timeoutGroup);
		timeoutGroup.setLayout(new GridLayout(1, false));
		Composite timeoutComposite = new Composite(timeoutGroup, SWT.NONE);
		timeoutComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout gl_timeoutComposite = new GridLayout(1, false);
		gl_timeoutComposite.marginHeight = 0;
		gl_timeoutComposite.marginWidth = 0;
		timeoutComposite.setLayout(gl_timeoutComposite);
		IntegerFieldEditor numAttemptsEditor = new IntegerFieldEditor(NUM_ATTEMPTS, Messages.PreferencePage_number_of_connection_attempts, timeoutComposite);
		// Rejects 0 and negative counts; while any editor is invalid, the page cannot be
		// confirmed.
		numAttemptsEditor.setValidRange(1, Integer.MAX_VALUE);
		addField(numAttemptsEditor);
		IntegerFieldEditor delayEditor = new IntegerFieldEditor(DELAY, Messages.PreferencePage_delay_between_attempts, timeoutComposite);
		// Same lower bound as attempts: a delay of 0 is rejected.
		delayEditor.setValidRange(1, Integer.MAX_VALUE);
		addField(delayEditor);
		//font
		Group fontGroup = new Group(getFieldEditorParent(), SWT.SHADOW_ETCHED_IN);
		fontGroup.setText(Messages.PreferencePage_font);
		GridData gd_fontGroup = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_fontGroup.horizontalSpan = 2;
		fontGroup.setLayoutData(gd_fontGroup);
		fontGroup.setLayout(new GridLayout(1, false));
		Composite fontComposite = new Composite(fontGroup, SWT.NONE);
		fontComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		fontComposite.setLayout(new GridLayout(2, false));
		// Label and stored value are the same text; the stored size is saved as a string such as
		// "10".
		ComboFieldEditor fontSizeEditor = new ComboFieldEditor(FONT_SIZE, Messages.PreferencePage_record_count_font_size, new String[][] {
				{ "7", "7" },
				{ "8", "8" },
				{ "10", "10" },
				{ "11", "11" },
				{ "12", "12" },
				{ "14", "14" } },
			fontComposite);
		addField(fontSizeEditor);
		//edge tracking details
		Group detailsGroup = new Group(getFieldEditorParent(), SWT.SHADOW_ETCHED_IN);
		detailsGroup.setText(Messages.PreferencePage_edge_tracling_details);
		GridData gd_detailsGroup = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_detailsGroup.horizontalSpan = 2;
		detailsGroup.setLayoutData(gd_detailsGroup);
		detailsGroup.setLayout(new GridLayout(1, false));
		Composite detailsComposite = new Composite(detailsGroup, SWT.NONE);
		detailsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		detailsComposite.setLayout(new GridLayout(2, false));
		// Labels are localized, but the stored values are enum constant names, so they match
		// PreferenceInitializer's DetailLevel.LOW.name().
		ComboFieldEditor levelOfDetailsEditor = new ComboFieldEditor(TRACKING_DETAILS, Messages.PreferencePage_level_of_details,
				new String[][] {{Messages.PreferencePage_low, "LOW"},
				{Messages.PreferencePage_medium, "MEDIUM"},
				{Messages.PreferencePage_high, "HIGH"}},
				detailsComposite);
		addField(levelOfDetailsEditor);
		Label detailsLabel = new Label(detailsComposite, SWT.NONE);
		detailsLabel.setText(Messages.PreferencePage_press_D_in_graph_editor_to_change_this_level_of_tracking_details);
		GridData gd_detailsLabel = new GridData(GridData.FILL_HORIZONTAL);
		// Spans both columns so the hint sits on its own row beneath the combo.
		gd_detailsLabel.horizontalSpan = 2;
		detailsLabel.setLayoutData(gd_detailsLabel);
	}
	
	/* (non-Javadoc) 
	 * Method declared on IWorkbenchPreferencePage 
	 */ 
	public void init(IWorkbench workbench) { 
		// we are not initializing anything from the workbench 
	}
	
	/**
	 * super.initialize loads every editor first, so hostEditor already holds the stored host. For
	 * example, a stored host of "" selects localhost, enables port and disables host; a stored
	 * host of "srv" does the reverse.
	 */
	protected void initialize() {
		super.initialize();
		localHostButton.setSelection(StringUtils.isEmpty(hostEditor.getStringValue()));
		customHostButton.setSelection(!StringUtils.isEmpty(hostEditor.getStringValue()));
		portEditor.setEnabled(localHostButton.getSelection(), hostFieldsComposite);
		hostEditor.setEnabled(customHostButton.getSelection(), hostFieldsComposite);
	}
	
	@Override
	public boolean performOk() {
		// Must run before super.performOk, which stores the editor values; otherwise a stale
		// custom host is saved, and the next initialize selects custom again.
		if (!customHostButton.getSelection()) hostEditor.setStringValue(""); //$NON-NLS-1$
		// The steps after this read RUN_TRACKING and PORT back from the store, so they must follow
		// the save. With tracking on and port 9999, the published port is 9999; with tracking off
		// it is 0.
		boolean value = super.performOk();
		//store port to the constants
		PluginPreferencesConstants.setJmxPort(getPreferenceStore().getBoolean(RUN_TRACKING) ? getPreferenceStore().getInt(PORT) : 0);
		//change font
		JmxGraphDecorator.getDefault().updateFontSize();
		// Returns the superclass result, so the dialog stays open if saving was refused.
		return value;
	}
	
}
