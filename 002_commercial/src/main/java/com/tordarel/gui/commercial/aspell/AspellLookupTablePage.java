/*
 * Builds the SWT wizard page that edits the properties of an Aspell lookup table. The constructor
 * sets the title, icon, description and the required property names. createControl then lays out a
 * three-column grid of rows: a label, an input widget and sometimes a button. Each widget starts
 * from the page properties and gets a listener keyed to one property name. Stored values that
 * match no combo item are removed from the properties. The key-field and edit-distance combos are
 * filled from the current record metadata by methods that clear and refill them, so they can be
 * run again.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.jface.dialogs.HelpSupport;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.utils.IconRegistry;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;
import com.tordarel.gui.wizard.lookupTable.LookupTableTexts;
import com.tordarel.gui.commercial.lookup.AspellLookupTable2;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.aldetec.data.Defaults;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.file.FileUtils;

/**
 * Lookup table editor for Aspell lookup.
 */
public class AspellLookupTablePage extends EditLookupTablePage {
	/** Lookup type ID for Aspell lookup. */
	public static final String ASPELL_LOOKUP_TYPE = "aspellLookup";
	
	// texts
	private final static TextResource TITLE =
			GraphEditor.getResources().createText("LookupTablePage.Title", "Aspell lookup table");
	/**
	 * Holds an icon path rather than display text; the constructor resolves it through
	 * IconRegistry.
	 */
	private final static TextResource TITLE_ICON =
			GraphEditor.getResources().createText("LookupTablePage.TitleIcon", "icons/editor64.png");
	private final static TextResource DESCRIPTION =
			GraphEditor.getResources().createText("LookupTablePage.Description", "Edit Aspell lookup table properties");
	private static final TextResource NAME_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.NameLabel", "Name:");
	private static final TextResource METADATA_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.MetadataLabel", "Metadata:");
	private static final TextResource LOOKUP_KEY_FIELD_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.LookupKeyFieldLabel", "Lookup key field:");
	private static final TextResource EDIT_DISTANCE_FIELD_LABEL = 
			GraphEditor.getResources().createText("LookupTablePage.EditDistanceFieldLabel", "Edit distance field:");
	private static final TextResource SPELLING_THRESHOLD_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.SpellingThresholdLabel", "Spelling threshold:");
	private static final TextResource EDIT_COSTS_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.EditCostsLabel", "Edit costs:");
	private static final TextResource REMOVE_DIACRITICAL_MARKS_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.RemoveDiacriticalMarksLabel", "Remove diacritical marks:");
	private static final TextResource INCLUDE_BEST_GUESSES_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.IncludeBestGuessesLabel", "Include best guesses:");
	private static final TextResource DATA_FILE_URL_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.DataFileUrlLabel", "Data file URL:");
	private static final TextResource DATA_FILE_CHARSET_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.DataFileCharsetLabel", "Data file charset:");
	private static final TextResource EDIT_BUTTON_LABEL =
			GraphEditor.getResources().createText("LookupTablePage.EditButton", "Edit");
	
	// spelling threshold limits
	private static final int SPINNER_MINIMUM = 0; 
	/**
	 * With Integer.MAX_VALUE as the maximum, the spinner puts no upper limit on the threshold.
	 */
	private static final int SPINNER_MAXIMUM = Integer.MAX_VALUE; 
	
	/**
	 * Each spinner arrow step changes the threshold by 10.
	 */
	private static final int SPINNER_INCREMENT = 10;
	/**
	 * Used by createSpellingThresholdRow only when the threshold property is absent.
	 */
	private static final int DEFAULT_SPELLING_THRESHOLD = 230;
	
	/**
	 * Computed once when the class loads, from the key set of Charset.availableCharsets(), a
	 * sorted map. The charset combo is filled from this list and the stored charset is also looked
	 * up in it, so list indexes and combo indexes match.
	 */
	private static final List AVAILABLE_CHARSETS = new ArrayList(Charset.availableCharsets().keySet());
	/**
	 * Used when the charset property is absent; if this name is not in AVAILABLE_CHARSETS, the
	 * property is removed and the combo is left with no selection.
	 */
	private static final String DEFAULT_CHARSET = Defaults.DataParser.DEFAULT_CHARSET_DECODER;
	
	// GUI components
	private Combo lookupKeyFieldCombo;
	/**
	 * Both combos are kept as fields because the fill methods clear and repopulate them after
	 * construction.
	 */
	private Combo editDistanceFieldCombo;
	
	public AspellLookupTablePage(LookupTablePlugin lookupTablePlugin, ETLGraph graph) {
		super(lookupTablePlugin, ASPELL_LOOKUP_TYPE, 
				TITLE.toString(), 
				IconRegistry.getDescriptor(TITLE_ICON.toString()),
				graph);
		
		setDescription(DESCRIPTION.toString());
		
		// Assigns an inherited field to mark metadata and the lookup key field as the properties
		// this table type requires.
		REQUIRED_LOOKUP_TABLE_PROPERTIES = new String[] {
			AspellLookupTable2.METADATA_PROPERTY,
			AspellLookupTable2.LOOKUP_KEY_FIELD_PROPERTY
		};
	}

	@Override
	public void createControl(Composite parent) {
		Composite groupPanel = new Composite(parent, SWT.NONE);
		// Three columns: label, widget, and an optional button; rows without a button make their
		// widget span two columns.
		GridLayout layout = new GridLayout(3, false);
		layout.verticalSpacing = 10;
		groupPanel.setLayout(layout);
		groupPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// GridLayout places children in creation order, so the rows appear in exactly the order of
		// these calls.
		createNameRow(groupPanel);
		createSeparator(groupPanel);
		createMetadataRow(groupPanel);
		createKeyFieldRow(groupPanel);
		createEditDistanceRow(groupPanel);
		createSeparator(groupPanel);
		createSpellingThresholdRow(groupPanel);
		createEditCostsRow(groupPanel);
		createRemoveDiacriticalRow(groupPanel);
		createIncludeBestGuessesRow(groupPanel);
		createSeparator(groupPanel);
		createDataFileRow(groupPanel);
		
		// validate runs last, after every widget exists and every initial selection has been made.
		setControl(groupPanel);
		HelpSupport.setHelp(groupPanel, "AspellLookupTablePage");
		validate();
	}

	private void createNameRow(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(NAME_LABEL.toString());
		
		nameText = new Text(parent, SWT.BORDER | SWT.SINGLE);
		// Falls back to a generated name for this lookup type when no name property is stored.
		nameText.setText(getProperties().getProperty(AspellLookupTable2.NAME_PROPERTY, createLookupTableName(ASPELL_LOOKUP_TYPE)));
		GridData nameGridData = new GridData(GridData.FILL_HORIZONTAL);
		nameGridData.horizontalSpan = 2;
		nameText.setLayoutData(nameGridData);
		nameText.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.NAME_PROPERTY));
	}
	
	private void createMetadataRow(Composite container) {
		Label label = new Label(container, SWT.NONE);
		label.setText(METADATA_LABEL.toString());
		
		// A non-shared graph offers its own metadata in a read-only combo; a shared one gets a
		// free-text field plus a browse button.
		if (!shared) {
			metadataWidget = new Combo(container, SWT.READ_ONLY);
			fillMetadataCombo();
			
			// Looks up the stored metadata ID (empty string if absent) in the graph and finds its
			// position; a negative position makes selectIndexOrRemove drop the property.
			int index = graph.getMetadata().indexOf(graph.getMetadata(getProperties().getProperty(AspellLookupTable2.METADATA_PROPERTY, "")));
			selectIndexOrRemove((Combo)metadataWidget, AspellLookupTable2.METADATA_PROPERTY, index);
			
			GridData comboGridData = new GridData(GridData.FILL_HORIZONTAL);
			comboGridData.horizontalSpan = 2;
			metadataWidget.setLayoutData(comboGridData);
			((Combo)metadataWidget).addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.METADATA_PROPERTY));
		} else {
			metadataWidget = new Text(container, SWT.BORDER | SWT.SINGLE);
			((Text)metadataWidget).setText(getProperties().getProperty(AspellLookupTable2.METADATA_PROPERTY, ""));
			((Text)metadataWidget).addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.METADATA_PROPERTY));
			// Spans one column only, leaving the third column for the browse button.
			metadataWidget.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			Button browseButton = new Button(container, SWT.NONE);
			browseButton.setText(LookupTableTexts.BROWSE_BUTTON_TEXT.toString());
			GridData browseData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			// Buttons on this page get a width hint of 70 pixels, so the third column stays the
			// same width on each row that has a button.
			browseData.widthHint = 70;
			browseButton.setLayoutData(browseData);
			browseButton.addSelectionListener(new MetadataBrowseListener(this));
		}
	}
	
	private void createKeyFieldRow(Composite container) {
		Label lookupKeyFieldLabel = new Label(container, SWT.NONE);
		lookupKeyFieldLabel.setText(LOOKUP_KEY_FIELD_LABEL.toString());
		lookupKeyFieldCombo = new Combo(container, SWT.READ_ONLY);
		// The combo must be filled before the lookup below, because the index is searched among
		// its items. An absent property gives indexOf(null) = -1, so nothing is selected.
		fillKeyFieldCombo();
		int index = Arrays.asList(lookupKeyFieldCombo.getItems()).indexOf(getProperties().getProperty(AspellLookupTable2.LOOKUP_KEY_FIELD_PROPERTY));
		selectIndexOrRemove(lookupKeyFieldCombo, AspellLookupTable2.LOOKUP_KEY_FIELD_PROPERTY, index);
		GridData lookupKeyFieldComboData = new GridData(GridData.FILL_HORIZONTAL);
		lookupKeyFieldComboData.horizontalSpan = 2;
		lookupKeyFieldCombo.setLayoutData(lookupKeyFieldComboData);
		lookupKeyFieldCombo.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.LOOKUP_KEY_FIELD_PROPERTY));
	}
	
	private void createEditDistanceRow(Composite container) {
		Label editDistanceFieldLabel = new Label(container, SWT.NONE);
		editDistanceFieldLabel.setText(EDIT_DISTANCE_FIELD_LABEL.toString());
		editDistanceFieldCombo = new Combo(container, SWT.READ_ONLY);
		fillEditDistanceCombo();
		// An absent property again yields -1 and no selection. A stored empty string matches the
		// blank first item added by fillEditDistanceCombo.
		int index = Arrays.asList(editDistanceFieldCombo.getItems()).indexOf(getProperties().getProperty(AspellLookupTable2.EDIT_DISTANCE_FIELD_PROPERTY));
		selectIndexOrRemove(editDistanceFieldCombo, AspellLookupTable2.EDIT_DISTANCE_FIELD_PROPERTY, index);
		GridData editDistanceComboData = new GridData(GridData.FILL_HORIZONTAL);
		editDistanceComboData.horizontalSpan = 2;
		editDistanceFieldCombo.setLayoutData(editDistanceComboData);
		// As in the other rows, the listener is added after the initial selection.
		editDistanceFieldCombo.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.EDIT_DISTANCE_FIELD_PROPERTY));
	}
	
	private void createSpellingThresholdRow(Composite container) {
		Label spellingThresholdLabel = new Label(container, SWT.NONE);
		spellingThresholdLabel.setText(SPELLING_THRESHOLD_LABEL.toString());
		Spinner spellingThresholdSpinner = new Spinner(container, SWT.BORDER);
		spellingThresholdSpinner.setMinimum(SPINNER_MINIMUM);
		spellingThresholdSpinner.setMaximum(SPINNER_MAXIMUM);
		spellingThresholdSpinner.setIncrement(SPINNER_INCREMENT);
		// The stored value must parse as an int, or Integer.parseInt throws NumberFormatException.
		// A negative value lies below SPINNER_MINIMUM, and the spinner clamps it.
		spellingThresholdSpinner.setSelection(Integer.parseInt(getProperties().getProperty(AspellLookupTable2.SPELLING_THRESHOLD_PROPERTY, Integer.toString(DEFAULT_SPELLING_THRESHOLD))));
		GridData spellingThresholdSpinnerData = new GridData(GridData.FILL_HORIZONTAL);
		spellingThresholdSpinnerData.horizontalSpan = 2;
		spellingThresholdSpinner.setLayoutData(spellingThresholdSpinnerData);
		spellingThresholdSpinner.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.SPELLING_THRESHOLD_PROPERTY));
	}
	
	private void createEditCostsRow(Composite container) {
		Label editCostsLabel = new Label(container, SWT.NONE);
		editCostsLabel.setText(EDIT_COSTS_LABEL.toString());
		final Text editCostsText = new Text(container, SWT.BORDER | SWT.SINGLE);
		editCostsText.setText(getProperties().getProperty(AspellLookupTable2.EDIT_COSTS_PROPERTY, ""));
		// Takes a single column; the Edit button fills the third.
		editCostsText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		editCostsText.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.EDIT_COSTS_PROPERTY));
		Button editCostsButton = new Button(container, SWT.NONE);
		editCostsButton.setText(EDIT_BUTTON_LABEL.toString());
		GridData editCostsButtonData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		editCostsButtonData.widthHint = 70;
		editCostsButton.setLayoutData(editCostsButtonData);
		// The listener is given the text field as well as the page.
		editCostsButton.addSelectionListener(new EditCostsListener(this, editCostsText));
	}
	
	private void createRemoveDiacriticalRow(Composite container) {
		Label removeDiacriticalLabel = new Label(container, SWT.NONE);
		removeDiacriticalLabel.setText(REMOVE_DIACRITICAL_MARKS_LABEL.toString());
		Combo removeDiacriticalCombo = new Combo(container, SWT.READ_ONLY);
		// Fixed items: "true" at index 0, "false" at index 1.
		removeDiacriticalCombo.setItems(new String[] {Boolean.TRUE.toString(), Boolean.FALSE.toString()});
		// Any stored value other than a case-insensitive "true" selects "false" and removes the
		// property.
		selectBooleanOrRemove(removeDiacriticalCombo, AspellLookupTable2.REMOVE_DIACRITICAL_PROPERTY);
		GridData removeDiacriticalComboData = new GridData(GridData.FILL_HORIZONTAL);
		removeDiacriticalComboData.horizontalSpan = 2;
		removeDiacriticalCombo.setLayoutData(removeDiacriticalComboData);
		removeDiacriticalCombo.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.REMOVE_DIACRITICAL_PROPERTY));
	}
	
	private void createIncludeBestGuessesRow(Composite container) {
		Label includeBestGuessesLabel = new Label(container, SWT.NONE);
		includeBestGuessesLabel.setText(INCLUDE_BEST_GUESSES_LABEL.toString());
		Combo includeBestGuessesCombo = new Combo(container, SWT.READ_ONLY);
		includeBestGuessesCombo.setItems(new String[] {Boolean.TRUE.toString(), Boolean.FALSE.toString()});
		selectBooleanOrRemove(includeBestGuessesCombo, AspellLookupTable2.INCLUDE_BEST_GUESSES_PROPERTY);
		GridData includeBestGuessesComboData = new GridData(GridData.FILL_HORIZONTAL);
		includeBestGuessesComboData.horizontalSpan = 2;
		includeBestGuessesCombo.setLayoutData(includeBestGuessesComboData);
		includeBestGuessesCombo.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.INCLUDE_BEST_GUESSES_PROPERTY));
	}
	
	private void createDataFileRow(Composite container) {
		Label dataFileLabel = new Label(container, SWT.NONE);
		dataFileLabel.setText(DATA_FILE_URL_LABEL.toString());
		final Text dataFileText = new Text(container, SWT.BORDER | SWT.SINGLE);
		dataFileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browseButton = new Button(container, SWT.NONE);
		browseButton.setText(LookupTableTexts.BROWSE_BUTTON_TEXT.toString());
		GridData browseData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		browseData.widthHint = 70;
		browseButton.setLayoutData(browseData);
		
		Label charsetLabel = new Label(container, SWT.NONE);
		charsetLabel.setText(DATA_FILE_CHARSET_LABEL.toString());
		Combo charsetCombo = new Combo(container, SWT.READ_ONLY);
		// Items are added in list order, so an index from AVAILABLE_CHARSETS selects the same
		// charset in the combo.
		charsetCombo.setItems((String[]) AVAILABLE_CHARSETS.toArray(new String[AVAILABLE_CHARSETS.size()]));
		GridData charsetComboData = new GridData(GridData.FILL_HORIZONTAL);
		charsetComboData.horizontalSpan = 2;
		charsetCombo.setLayoutData(charsetComboData);
		
		// make this work initially and configure the listeners
		dataFileText.setText(properties.getProperty(AspellLookupTable2.DATA_FILE_URL_PROPERTY, ""));
		// The listener also gets the charset combo, so a URL edit can act on the charset
		// selection.
		dataFileText.addModifyListener(new CredentialsModifyListener(this, dataFileText, charsetCombo));
		browseButton.addSelectionListener(new UrlBrowseListener(this, dataFileText));
		int index = AVAILABLE_CHARSETS.indexOf(getProperties().getProperty(AspellLookupTable2.DATA_FILE_CHARSET_PROPERTY, DEFAULT_CHARSET));
		selectIndexOrRemove(charsetCombo, AspellLookupTable2.DATA_FILE_CHARSET_PROPERTY, index);
		// Attached after the initial selection, so restoring the stored charset does not fire it.
		charsetCombo.addModifyListener(new MetadataAwarePropertyListener(this, AspellLookupTable2.DATA_FILE_CHARSET_PROPERTY));
	}

	private void createSeparator(Composite parent) {
		Label horizontalLine = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData lineGridData = new GridData(GridData.FILL_HORIZONTAL);
		// Spans all three columns; the indent adds space above the line on top of the layout's
		// vertical spacing of 10.
		lineGridData.horizontalSpan = 3;
		lineGridData.verticalIndent = 4;
		horizontalLine.setLayoutData(lineGridData);
	}
	
	/**
	 * Fills the combo with metadata field names which can be used as key field.
	 */
	final void fillKeyFieldCombo() {
		// Clears earlier items so a repeated call, for example after the metadata changes, does
		// not duplicate entries.
		if (lookupKeyFieldCombo.getItemCount() > 0) {
			lookupKeyFieldCombo.removeAll();
		}
		DataRecordMetadata metadata = getMetadata();
		if (metadata != null) {
			for (DataFieldMetadata fieldMetadata : metadata.getFields()) {
				// Only fields of type 'S' are offered as lookup keys; for example, fields name (S)
				// and count (numeric) yield just "name".
				if (fieldMetadata.getType() == 'S') { // string fields
					lookupKeyFieldCombo.add(fieldMetadata.getName());
				}
			}
		}
		// Disabled when there is no metadata or it has no qualifying field.
		lookupKeyFieldCombo.setEnabled(lookupKeyFieldCombo.getItemCount() > 0);
	}
	
	/**
	 * Fills the combo with metadata field names which can be used to store edit distance value between the lookup key and the match.
	 */
	final void fillEditDistanceCombo() {
		if (editDistanceFieldCombo.getItemCount() > 0) {
			editDistanceFieldCombo.removeAll();
		}
		DataRecordMetadata metadata = getMetadata();
		if (metadata != null) {
			// The blank entry goes first and is added only when metadata exists. With metadata
			// holding name (S) and count (numeric), the items are "" and "count". With no numeric
			// fields the combo still holds the blank item, so it stays enabled.
			editDistanceFieldCombo.add(""); // empty value
			for (DataFieldMetadata fieldMetadata : metadata.getFields()) {
				if (fieldMetadata.isNumeric()) {
					editDistanceFieldCombo.add(fieldMetadata.getName());
				}
			}
		}
		editDistanceFieldCombo.setEnabled(editDistanceFieldCombo.getItemCount() > 0);
	}
	
	/**
	 * On a negative index the combo keeps no selection, and the property is dropped so no stale
	 * value remains.
	 */
	private void selectIndexOrRemove(Combo combo, String propertyName, int index) {
		if (index >= 0) {
			combo.select(index);
		} else { // the matching value was not found, remove the property
			getProperties().remove(propertyName);
		}
	}
	
	private void selectBooleanOrRemove(Combo combo, String propertyName) {
		// parseBoolean returns false for null, so an absent property takes the else branch; "TRUE"
		// counts as true.
		if (Boolean.parseBoolean(getProperties().getProperty(propertyName))) {
			combo.select(Arrays.asList(combo.getItems()).indexOf(Boolean.TRUE.toString()));
		} else { // set the combo to false and remove the property
			combo.select(Arrays.asList(combo.getItems()).indexOf(Boolean.FALSE.toString()));
			getProperties().remove(propertyName);
		}
	}
	
	/**
	 * Builds and configures the dialog but does not open it; opening and reading the result are
	 * left to the caller.
	 */
	URLDialog createUrlDialog(String inputData, boolean singleUrl) {
		URLDialogConfiguration config = new URLDialogConfiguration(graph);
		// Reference comparison: a relative base path is set only when the graph's project
		// container is not the workspace root object itself.
		if (graph.getResourceLoader().getProjectContainer() != ResourcesPlugin.getWorkspace().getRoot()) {
			config.setRelativePath(FileUtils.convertUrlToString(graph.getProjectURL()));
		}
		// singleUrl is passed straight into the dialog configuration.
		config.setSingleURL(singleUrl);
		URLDialog urlDialog = new URLDialog(getShell());
		urlDialog.setConfiguration(config);
		urlDialog.setInputData(inputData);
		return urlDialog;
	}
	
	@Override
	public TextResource getSelectButtonText() {
		// A new text resource is created on each call.
		return GraphEditor.getResources().createText("LookupTablePage.aspellLookupButton", "Aspell lookup");
	}

	@Override
	public int getPriority() {
		// Returns the constant 50; how it ranks against other lookup pages is decided by whoever
		// calls it.
		return 50;
	}
}
