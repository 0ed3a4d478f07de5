/*
 * Builds a two-tab wizard page for editing a range lookup table, whose settings all live as string
 * entries in the page's properties object. The first tab holds the name, the metadata chooser, a
 * ranges table and charset and locale options. Each range row has a start field, an end field and
 * two inclusive flags. The second tab is a data panel that shares the same properties and gets the
 * current metadata each time its tab is opened. Range columns are kept as delimiter-joined lists:
 * createRangeRows and parseBooleanList read them, and storeJoinedValues writes them. validate also
 * rebuilds the rows so that it can report fields the metadata lacks.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.MappingTableEditor;
import com.tordarel.gui.editors.mapping.modular.MappingProperty;
import com.tordarel.gui.jface.dialogs.HelpSupport;
import com.tordarel.gui.jface.viewers.ItemSelectionCellEditor;
import com.tordarel.gui.model.AbstractLookupTable;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.utils.IconRegistry;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;
import com.tordarel.gui.wizard.lookupTable.LookupTableDataPanel;
import com.tordarel.gui.wizard.metadata.LocaleLabelProvider;
import com.tordarel.gui.commercial.lookup.RangeLookupTable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.aldetec.data.Defaults;
import org.aldetec.data.NullRecord;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.string.StringUtils;

/**
 * This class represents a wizard page, which allows editing RangeLookupTable instances.
 */
public class RangeLookupTablePage extends EditLookupTablePage {
        
    /**
     * Type identifier passed to the superclass. It is also given to createLookupTableName when no
     * name has been stored yet.
     */
    public static final String RANGE_LOOKUP_TYPE = "rangeLookup";
    
    /**
     * Each label is built from a resource key together with its default text.
     */
    private final static TextResource TITLE = GraphEditor.getResources().createText("RangeLookupTablePage.Title", "Range lookup table");
    private final static TextResource PROPERTIES_TITLE = GraphEditor.getResources().createText("RangeLookupTablePage.PropertiesTitle", "Table definition");
    private final static TextResource DATA_TITLE = GraphEditor.getResources().createText("RangeLookupTablePage.DataTitle", "Data source");
	private final static TextResource ICON = GraphEditor.getResources().createText("LookupTablePage.Icon", "icons/editor64.png");
	private final static TextResource DESCRIPTION = GraphEditor.getResources().createText("RangeLookupTablePage.Description", "Edit range lookup table properties");
	private final static TextResource NAME_LABEL =  GraphEditor.getResources().createText("LookupTablePage.NameLabel", "Name");
	private final static TextResource METADATA_LABEL =  GraphEditor.getResources().createText("LookupTablePage.MetadataLabel", "Metadata");
	private final static TextResource RANGES_LABEL =  GraphEditor.getResources().createText("RangeLookupTablePage.KeyLabel", "Ranges definition");
	private final static TextResource PROPERTIES_LABEL =  GraphEditor.getResources().createText("LookupTablePage.PropertiesLabel", "Advanced properties");
	private final static TextResource EDIT_BUTTON = GraphEditor.getResources().createText("LookupTablePage.EditButton","Edit");
	private final static TextResource CHARSET_LABEL = GraphEditor.getResources().createText("LookupTablePage.CharsetLabel", "Charset");
	private final static TextResource BYTE_MODE_LABEL = GraphEditor.getResources().createText("LookupTablePage.byteModeLabel", "Byte mode");
	private final static TextResource I18N_LABEL = GraphEditor.getResources().createText("LookupTablePage.useI18NLabel", "Internationalization");
	private final static TextResource LOCALE_LABEL = GraphEditor.getResources().createText("LookupTablePage.localeLabel", "Locale");
	private final static TextResource START_FIELDS_LABEL = GraphEditor.getResources().createText("LookupTablePage.starFieldsLabel", "Start fields");
	private final static TextResource END_FIELDS_LABEL = GraphEditor.getResources().createText("LookupTablePage.endFieldsLabel", "End fields");
	private final static TextResource CARRIAGE_RETURN_ERROR = GraphEditor.getResources().createText("LookupTablePage.CarriageReturnErrorMessage", "Cannot use carriage return as a delimiter when inline data is specified!");
	private final static TextResource START_INCLUDE_LABEL = GraphEditor.getResources().createText("LookupTablePage.StartInclude", "start inclusive");
	private final static TextResource END_INCLUDE_LABEL = GraphEditor.getResources().createText("LookupTablePage.EndInclude", "end inclusive");
	
	/**
	 * Width hint, in pixels, for the charset and locale combos.
	 */
	private final static int COMBO_WIDTH = 150;
    /**
     * Share of the sash given to the ranges pane; the advanced pane gets the rest (60 and 40).
     */
    private final static int LEFT_WEIGHT = 60;	
    
    /**
     * These keys are aliased from the table model classes so that the page reads and writes the
     * same property names the model uses.
     */
    static final String NAME_KEY = AbstractLookupTable.NAME_PROPERTY;
    static final String METADATA_KEY = AbstractLookupTable.METADATA_PROPERTY;
    static final String START_FIELDS_KEY = RangeLookupTable.START_FIELDS_KEY;
    static final String END_FIELDS_KEY = RangeLookupTable.END_FIELDS_KEY;
    static final String CHARSET_KEY = RangeLookupTable.CHARSET_PROPERTY;
    static final String I18N_KEY = RangeLookupTable.I18N_KEY;
    static final String LOCALE_KEY = RangeLookupTable.LOCALE_KEY;
    static final String START_INCLUDE_KEY = RangeLookupTable.START_INCLUDE_KEY;
    static final String END_INCLUDE_KEY = RangeLookupTable.END_INCLUDE_KEY;
	private static final String DATA_KEY = RangeLookupTable.DATA_PROPERTY;

	/**
	 * Charset.availableCharsets() returns a sorted map keyed by canonical charset name; it is read
	 * once, when the class loads, and its keys fill the charset combo.
	 */
	private static final Map AVAILABLE_CHARSETS = Charset.availableCharsets();
    /**
     * Charset shown when the properties hold no charset entry.
     */
    private static final String DEFAULT_CHARSET = "ISO-8859-1";
    /**
     * First entry of the locale combo, placed ahead of every real locale.
     */
    private static final String SYSTEM_DEFAULT_LOCALE = "[system default]";

	/**
	 * These widget fields are package-visible so that listeners in this package can reach them;
	 * TabSelectionListener, for example, reads dataPanel.
	 */
	Combo charsetCombo;
    private Button i18nCheckbox;
	Combo localeCombo;
	LookupTableDataPanel dataPanel;
	MappingTableEditor rangesEditor;
		
	public RangeLookupTablePage(LookupTablePlugin plugin, ETLGraph graph) {
		super(plugin, RANGE_LOOKUP_TYPE, TITLE.toString(), IconRegistry.getDescriptor(ICON.toString()), graph);
		setDescription(DESCRIPTION.toString());
		// Replaces the inherited required-property list with four keys: name, metadata, start
		// fields and end fields.
		REQUIRED_LOOKUP_TABLE_PROPERTIES = new String[] {
	        NAME_KEY,
	        METADATA_KEY,
	        START_FIELDS_KEY,
	        END_FIELDS_KEY
	    };
	}
		
	@Override
	public void createControl(Composite parent) {
	    CTabFolder tabFolder = new CTabFolder(parent, SWT.FLAT);
	    tabFolder.setLayout(new FillLayout());
	    CTabItem firstTabItem  = new CTabItem(tabFolder, SWT.NONE);
	    firstTabItem.setText(PROPERTIES_TITLE.toString());
	    CTabItem secondTabItem = new CTabItem(tabFolder, SWT.NONE);
	    secondTabItem.setText(DATA_TITLE.toString());

		Composite definitionPanel = new Composite(tabFolder, SWT.NONE);
		definitionPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		createDefinitionControls(definitionPanel);

        // The data panel gets the same properties object and graph, so its edits and the
        // definition tab's edits end up in one place.
        dataPanel = new LookupTableDataPanel(tabFolder, SWT.NONE, getProperties(), graph);
        GridData dataLayoutData = new GridData(GridData.FILL_BOTH);
        dataPanel.setLayoutData(dataLayoutData);
        dataPanel.initialize();
        // Any edit in the data panel re-runs this page's validate.
        dataPanel.addModifyListener(new ValidateModifyListener(this));

	    firstTabItem.setControl(definitionPanel);
	    secondTabItem.setControl(dataPanel);
	    // The definition tab is shown first. The data panel receives the metadata only when the
	    // user switches to its tab.
	    tabFolder.setSelection(firstTabItem);
	    
	    tabFolder.addSelectionListener(new TabSelectionListener(this, secondTabItem));
	    setControl(tabFolder);
	    HelpSupport.setHelp(tabFolder, "RangeLookupTablePage"); //$NON-NLS-1$
	    // This runs last, once every widget exists, because validate reads the metadata and may
	    // set an error message and page completeness.
	    validate();
	}
	
	/**
	 * Lays out the definition tab as a two-column grid of label and widget, then adds a sash that
	 * spans both columns.
	 */
	private void createDefinitionControls(Composite parent) {
	    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        parent.setLayout(gridLayout);
	    }
	    
	    {
        Label nameLabel = new Label(parent, SWT.NONE);
        nameLabel.setText(NAME_LABEL.toString());
	    }

	    // The name text field
	    {
	        nameText = new Text(parent, SWT.SINGLE | SWT.BORDER);
	        nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	        // If no name is stored, a generated name for this lookup type is shown instead.
	        nameText.setText(getProperties().getProperty(NAME_KEY, createLookupTableName(RANGE_LOOKUP_TYPE)));
	        nameText.addModifyListener(new NameModifyListener(this));
	    } 

	    
	    {
	        Label metadataLabel = new Label(parent, SWT.NONE);
	        metadataLabel.setText(METADATA_LABEL.toString());
	    }
	    // The inherited shared flag picks the metadata widget: a read-only combo of the graph's
	    // metadata, or a text field with a browse button.
	    if (!shared) {
	        metadataWidget = new Combo(parent, SWT.READ_ONLY); 
	        fillMetadataCombo();
	        ((Combo)metadataWidget).addModifyListener(new MetadataComboListener(this));
	        if (getProperties().getProperty(AbstractLookupTable.METADATA_PROPERTY) != null) {
		        String metadataId = getProperties().getProperty(AbstractLookupTable.METADATA_PROPERTY);
		        ((Combo)metadataWidget).select(graph.getMetadata().indexOf(graph.getMetadata(metadataId)));
	        }
	    } else {
	        Composite dataRecordComposite = new Composite(parent, SWT.NONE);
	        dataRecordComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	        GridLayout layout = new GridLayout();
	        layout.numColumns = 2;
	        dataRecordComposite.setLayout(layout);
	        metadataWidget = new Text(dataRecordComposite, SWT.SINGLE | SWT.BORDER);
	        ((Text)metadataWidget).addModifyListener(new MetadataTextListener(this));
	        if (getProperties().getProperty(METADATA_KEY) != null) {
	            ExString exMetadataId = new ExString(getProperties().getProperty(METADATA_KEY), graph);
	            ((Text)metadataWidget).setText(exMetadataId.toString());
	        }
	        Button browseButton2 = new Button(dataRecordComposite, SWT.PUSH);
	        browseButton2.setText(LookupTableDataPanel.BROWSE_BUTTON_TEXT.toString());
	        browseButton2.addSelectionListener(new UrlBrowseListener2(this));
	    }
	    // Layout data is set once here, on whichever of the two widgets was created.
	    metadataWidget.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	    { // create composite for groups
	        SashForm composite = new SashForm(parent, SWT.NONE);
	        GridData gridData = new GridData(GridData.FILL_BOTH);
	        gridData.horizontalSpan = 2;
	        composite.setLayoutData(gridData);
	        GridLayout gridLayout = new GridLayout();
	        gridLayout.numColumns = 2;
	        composite.setLayout(gridLayout);

	        {
	        	Composite leftComp = new Composite(composite, SWT.NONE);
	        	leftComp.setLayoutData(new GridData(GridData.FILL_BOTH));
	        	createRangesGroup(leftComp);
	        }

	        {
	        	Composite rightComp = new Composite(composite, SWT.NONE);
	        	rightComp.setLayoutData(new GridData(GridData.FILL_BOTH));
	        	createAdvancedGroup(rightComp);
	        }
	        // SashForm.setWeights needs one weight per child, so it must come after both panes
	        // exist. With LEFT_WEIGHT 60 the weights are {60, 40}.
	        composite.setWeights(new int[] { LEFT_WEIGHT, 100 - LEFT_WEIGHT});
	    }
	}

	private void createAdvancedGroup(Composite parent) {
		parent.setLayout(new GridLayout());
        Group borderGroup = new Group(parent, SWT.NONE);
        borderGroup.setText(PROPERTIES_LABEL.toString());
        GridData borderGroupData = new GridData(GridData.FILL_BOTH);
        borderGroupData.horizontalSpan = 2;
        borderGroup.setLayoutData(borderGroupData);

        GridLayout borderLayout = new GridLayout();
        borderLayout.numColumns = 2;
        borderLayout.marginBottom = 10;
        borderLayout.marginLeft = 10;
        borderLayout.marginRight = 10;
        borderLayout.marginTop = 10;
        borderGroup.setLayout(borderLayout);
 
        // The charset label widget
        Label charsetLabel = new Label(borderGroup, SWT.NONE);
        charsetLabel.setText(CHARSET_LABEL.toString());
        charsetLabel.setLayoutData(new GridData(GridData.BEGINNING));

        // The charset widget
        charsetCombo = new Combo(borderGroup, SWT.READ_ONLY);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = COMBO_WIDTH;
        charsetCombo.setLayoutData(gridData);
        // The combo items are the charset names in the map's sorted order.
        Set charsetSet = AVAILABLE_CHARSETS.keySet();
        charsetCombo.setItems((String[]) charsetSet.toArray(new String[AVAILABLE_CHARSETS
                .size()]));
        // The listener is added before setText, so setting the stored value also fires a modify
        // event whenever it changes the combo's text.
        charsetCombo.addModifyListener(new CharsetModifyListener(this));
        charsetCombo.setText(getProperties().getProperty(CHARSET_KEY, DEFAULT_CHARSET));

        // A missing entry means false. Only "true", in any case and with surrounding spaces, turns
        // internationalization on.
        boolean i18nEnabled = Boolean.parseBoolean(getProperties().getProperty(I18N_KEY, "false").trim().toLowerCase());
        
        Label i18nLabel = new Label(borderGroup, SWT.NONE);
        i18nLabel.setText(I18N_LABEL.toString());
        i18nLabel.setLayoutData(new GridData(GridData.BEGINNING));
        
        i18nCheckbox = new Button(borderGroup, SWT.CHECK);
        i18nCheckbox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The stored flag sets the initial state of the checkbox, the locale label and the locale
        // combo; ToggleEnabledListener is given the label for later toggles.
        i18nCheckbox.setSelection(i18nEnabled);

        Label localeLabel = new Label(borderGroup, SWT.NONE);
        localeLabel.setText(LOCALE_LABEL.toString());
        localeLabel.setEnabled(i18nEnabled);
        localeLabel.setLayoutData(new GridData(GridData.BEGINNING));

        i18nCheckbox.addSelectionListener(new ToggleEnabledListener(this, localeLabel));

        Locale[] locales = Locale.getAvailableLocales();
        LocaleLabelProvider localeTexts = new LocaleLabelProvider();
        // Slot 0 is kept for the system-default entry, so locales[i - 1] lands at position i. With
        // 160 available locales the array has 161 entries.
        String[] localeNames = new String[1 + locales.length];
        localeNames[0] = SYSTEM_DEFAULT_LOCALE;
        for (int i = 1; i < localeNames.length; i++) {
            localeNames[i] = localeTexts.getText(locales[i - 1]);
        }
        
        // A drop-down combo rather than a read-only one, so the user can also type a locale name.
        localeCombo = new Combo(borderGroup, SWT.BORDER | SWT.DROP_DOWN);
        GridData localeGridData = new GridData(GridData.FILL_HORIZONTAL);
        localeGridData.widthHint = COMBO_WIDTH;
        localeCombo.setLayoutData(localeGridData);
        localeCombo.setEnabled(i18nEnabled);
        localeCombo.setItems(localeNames);
        localeCombo.addModifyListener(new PropertyModifyListener(this));
        // The stored locale is shown as written; the combo is empty when none is stored.
        String localeName = getProperties().getProperty(LOCALE_KEY, "");
        localeCombo.setText(localeName);
	}

	/**
	 * Defines the four columns of the ranges table: start field, end field, start inclusive and
	 * end inclusive. New rows default to the metadata's first field for both field columns, true
	 * for start inclusive and false for end inclusive. Without metadata, the defaults come from
	 * NullRecord and the field editors offer no choices.
	 */
	final MappingProperty[] createMappingProperties() {
		final DataRecordMetadata metadata = getMetadata();
		MappingProperty[] props = new MappingProperty[4];
		DataFieldLabelProvider fieldLabelProvider = new DataFieldLabelProvider();
		props[0] = new MappingProperty(START_FIELDS_LABEL.toString(), START_FIELDS_KEY, metadata != null ? metadata.getField(0) : NullRecord.NULL_RECORD.getField(0), new ItemSelectionCellEditor(fieldLabelProvider, metadata != null ? metadata.getFields() : new Object[0], ExString.class));
		props[0].setLabelProvider(fieldLabelProvider);
		props[1] = new MappingProperty(END_FIELDS_LABEL.toString(), END_FIELDS_KEY, metadata != null ? metadata.getField(0) : NullRecord.NULL_RECORD.getField(0), new ItemSelectionCellEditor(fieldLabelProvider, metadata != null ? metadata.getFields() : new Object[0], ExString.class));
		props[1].setLabelProvider(fieldLabelProvider);
		props[2] = new MappingProperty(START_INCLUDE_LABEL.toString(), START_INCLUDE_KEY, true, new CheckboxCellEditor());
		// The inclusive flags are drawn as brackets: start shows '<' or '(', and end shows '>' or
		// ')'.
		props[2].setLabelProvider(new OpenBoundLabelProvider(this));
		props[3] = new MappingProperty(END_INCLUDE_LABEL.toString(), END_INCLUDE_KEY, false, new CheckboxCellEditor());
		props[3].setLabelProvider(new CloseBoundLabelProvider(this));
		
		return props;
	}

	private void createRangesGroup(Composite parent) {
		parent.setLayout(new GridLayout());
        Group rangesGroup = new Group(parent, SWT.NONE);
        rangesGroup.setText(RANGES_LABEL.toString());
        rangesGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
        rangesGroup.setLayout(new GridLayout());
		// Builds the editor from the column definitions, fills its rows from the stored
		// properties, and only then attaches the mapping listener.
		rangesEditor = new MappingTableEditor(rangesGroup, SWT.NONE, createMappingProperties(), true);
		rangesEditor.setLayoutData(new GridData(GridData.FILL_BOTH));
		rangesEditor.setRows(createRangeRows());
		rangesEditor.refresh();
		rangesEditor.addMappingListener(new ColumnMappingListener(this));
	}
	
	/**
	 * Applies the flag to the container and to its direct children only; deeper descendants keep
	 * their state.
	 */
	private void setChildrenEnabled(Composite container, boolean enabled) {
		container.setEnabled(enabled);
		Control[] children = container.getChildren();
		for (Control control : children) {
			control.setEnabled(enabled);
		}
	}

	/**
	 * Rebuilds one row per range position from the stored lists. The longer of the two field lists
	 * sets the row count. Positions missing from the shorter list get an empty field name, true
	 * for start inclusive or false for end inclusive. Example: two start names, one end name and
	 * no include entries give two rows, the second with an empty end field and flags true and
	 * false.
	 */
	final List createRangeRows() {
		final DataRecordMetadata metadata = getMetadata();
		String[] startFields = getProperties().getProperty(START_FIELDS_KEY, "").split(Defaults.Component.KEY_FIELDS_DELIMITER_REGEX);
		String[] endFields = getProperties().getProperty(END_FIELDS_KEY, "").split(Defaults.Component.KEY_FIELDS_DELIMITER_REGEX);
		Boolean[] startIncludes = parseBooleanList(START_INCLUDE_KEY);
		Boolean[] endIncludes = parseBooleanList(END_INCLUDE_KEY);
		int fieldsCount = Math.max(startFields.length, endFields.length);
		// Splitting an empty string yields one empty item, so without this check an empty property
		// would produce one blank row instead of none.
		if (fieldsCount == 1 && StringUtils.isEmpty(startFields[0])) fieldsCount = 0;
		List result = new ArrayList(fieldsCount);
		for (int i = 0; i < fieldsCount; i++) {
			ExString exStartField = new ExString(i < startFields.length ? startFields[i] : "", graph);
			ExString exEndField = new ExString(i < endFields.length ? endFields[i] : "", graph);
			DataFieldMetadata startField = null, endField = null;
            if (metadata != null) {
				startField = metadata.getField(exStartField.getValue());
				endField = metadata.getField(exEndField.getValue());
            }
            // Each missing field overwrites the error message, so the last one reported is shown.
            // Without metadata, both lookups stay null and every row reports its fields.
            if (startField == null) {
            	setErrorMessage("Field " + exStartField.getValue() + " does not exist!!!");
            }
            if (endField == null) {
            	setErrorMessage("Field " + exEndField.getValue() + " does not exist!!!");
            }
			// Each row's cells follow the column order of createMappingProperties. A found,
			// non-parametrized field is stored as its metadata object; otherwise the ExString is
			// kept so the typed text is still shown.
			result.add(new Object[]{
					startField != null && !exStartField.isParametrized() ? startField : exStartField,
					endField != null && !exEndField.isParametrized() ? endField : exEndField,
					i < startIncludes.length ? startIncludes[i] : true,
					i < endIncludes.length ? endIncludes[i] : false
			});
		}
		return result;
	}

	@Override
	public void validate() {
		final DataRecordMetadata metadata = getMetadata();
		// The carriage-return error is checked first, and only when there is metadata, inline data
		// is present, and a delimiter of the metadata contains a carriage return; in every other
		// case the superclass rules decide.
		if (metadata != null && !StringUtils.isEmpty(properties.getProperty(DATA_KEY)) && metadata.containsCarriageReturnInDelimiters()) {
			setErrorMessage(CARRIAGE_RETURN_ERROR.toString());
			setPageComplete(false);
		} else {
			super.validate();
		}
		// The rows are built only for their side effect: createRangeRows sets an error message for
		// each unknown field, and the returned list is discarded.
		if (getErrorMessage() == null) {
			//create the rows to report fields missing in the metadata
			createRangeRows();
		}
	}
	
	private Boolean[] parseBooleanList(String property) {
		String data = getProperties().getProperty(property);
		// A missing property gives an empty array, so createRangeRows uses its default flags for
		// every row.
		if (data == null) return new Boolean[0];
		String[] items = data.split(Defaults.Component.KEY_FIELDS_DELIMITER_REGEX);
		Boolean[] result = new Boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			// Each item is trimmed before parsing. An item of "TRUE" gives true, while "yes" or an
			// empty item gives false.
			result[i] = Boolean.parseBoolean(items[i].trim().toLowerCase());
		}
		return result;
	}
	
	// joins the values into the given property, used by the ranges editor listener
	String storeJoinedValues(Object[] values, String key) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			// The delimiter follows every value, the last one included. Values a, b and c become
			// "a", delimiter, "b", delimiter, "c", delimiter. String.split drops trailing empty
			// strings, so reading the list back gives the same three items.
			joined.append(values[i]).append(Defaults.Component.KEY_FIELDS_DELIMITER);
		}
		// An empty values array stores an empty string, which createRangeRows reads as zero rows.
		getProperties().setProperty(key, joined.toString());
		return joined.toString();
	}

	@Override
	public TextResource getSelectButtonText() {
		// Text of the button that selects this kind of lookup table.
		return GraphEditor.getResources().createText("LookupTablePage.rangeLookupButton", "Range lookup");
	}
	
	@Override
	public int getPriority() {
		return 30;
	}
}
