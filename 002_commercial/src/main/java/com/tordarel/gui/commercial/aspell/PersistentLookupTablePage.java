/*
 * Builds the wizard page that edits a persistent lookup table's settings: name, metadata, key,
 * file URL, three numeric tuning values and two flags. The constructor fixes which properties
 * count as required. createControl lays out a three-column grid, reads each widget's starting
 * value from the page's properties, and attaches listener objects that carry later edits back. The
 * metadata row takes one of two forms depending on the inherited shared flag. browseFileUrl and
 * editKey open dialogs and write the result into the matching text field, so the chosen value
 * reaches the same modify listener as typed input.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.commercial.lookup.PersistentLookupTable;
import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.dialogs.HelpSupport;
import com.tordarel.gui.jface.dialogs.KeyEditorDialog;
import com.tordarel.gui.model.AbstractLookupTable;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.SimpleLookupTable;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.utils.IconRegistry;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;
import com.tordarel.gui.wizard.lookupTable.LookupTableTexts;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.file.FileUtils;

public class PersistentLookupTablePage extends EditLookupTablePage {

	/**
	 * Identifier handed to the superclass, and to createLookupTableName to build a default name
	 * when none is stored yet.
	 */
	public static final String TYPE_ID = "persistentLookup";
	/**
	 * Each text is created once per class load from a resource key and a default string, and the
	 * page reads it back through toString.
	 */
	private static final TextResource titleResource = GraphEditor.getResources().createText("LookupTablePage.Title", "Persistent lookup table");
	private static final TextResource iconResource = GraphEditor.getResources().createText("LookupTablePage.Icon", "icons/editor64.png");
	private static final TextResource descriptionResource = GraphEditor.getResources().createText("LookupTablePage.Description", "Edit persistent lookup table properties");
	private static final TextResource metadataLabelResource = GraphEditor.getResources().createText("LookupTablePage.MetadataLabel", "Metadata");
	private static final TextResource nameLabelResource = GraphEditor.getResources().createText("LookupTablePage.NameLabel", "Name");
	private static final TextResource fileLabelResource = GraphEditor.getResources().createText("LookupTablePage.FileURLLabel", "File");
	private static final TextResource keyLabelResource = GraphEditor.getResources().createText("LookupTablePage.KeyLabel", "Key");
	private static final TextResource editButtonResource = GraphEditor.getResources().createText("LookupTablePage.EditButton", "...");
	private static final TextResource keyEditorTitleResource = GraphEditor.getResources().createText("LookupTablePage.keyEditorTitel", "Edit key");
	private static final TextResource nullMetadataErrorResource = GraphEditor.getResources().createText("LookupTablePage.NullMetadataErrorMessage", "Metadata are not set.");
	private static final TextResource commitIntervalLabelResource = GraphEditor.getResources().createText("LookupTablePage.CommitIntervalLabel", "Commit interval");
	private static final TextResource pageSizeLabelResource = GraphEditor.getResources().createText("LookupTablePage.PageSizeLabel", "Page size");
	private static final TextResource cacheSizeLabelResource = GraphEditor.getResources().createText("LookupTablePage.CacheSizeLabel", "Cache size");
	private static final TextResource replaceLabelResource = GraphEditor.getResources().createText("LookupTablePage.ReplaceLabel", "Replace");
	private static final TextResource disableTransactionsLabelResource = GraphEditor.getResources().createText("LookupTablePage.DisableTransactionsLabel", "Disable transactions");
	private static final TextResource propertiesLabelResource = GraphEditor.getResources().createText("LookupTablePage.PropertiesLabel", "Advanced properties");
	/**
	 * Public, unlike the other resources, so code outside this class can reuse the browse label.
	 */
	public static final TextResource browseButtonResource = GraphEditor.getResources().createText("LookupTablePage.BrowseButton", "Browse");
	
	
	private static final int BROWSE_BUTTON_WIDTH = 70;
	/**
	 * Share of the sash given to the key group; the advanced group gets 100 minus this, so 60
	 * yields a 60:40 split.
	 */
	private static final int WEIGHT_LEFT = 60;
	/**
	 * Step added per spinner arrow click; for example, a commit interval of 100 becomes 150 after
	 * one click up.
	 */
	private static final int COMMIT_INTERVAL_INCREMENT = 50;
	private static final int PAGE_SIZE_INCREMENT = 4;
	private static final int CACHE_SIZE_INCREMENT = 100;
	/**
	 * Each spinner's maximum is raised to this before its stored value is applied, because an SWT
	 * Spinner's default maximum of 100 would clamp a stored cache size of 1000 down to 100.
	 */
	private static final int MAX_LIMIT = Integer.MAX_VALUE;
	
	/**
	 * Local aliases of the model's property keys; the package-private ones are also visible to
	 * helper classes in this package.
	 */
	private static final String NAME_PROPERTY = AbstractLookupTable.NAME_PROPERTY;
	private static final String METADATA_PROPERTY = AbstractLookupTable.METADATA_PROPERTY;
	private static final String KEY_PROPERTY = PersistentLookupTable.KEY_PROPERTY;
	static final String FILE_URL_PROPERTY = PersistentLookupTable.FILE_URL_PROPERTY;
	private static final String COMMIT_INTERVAL_PROPERTY = PersistentLookupTable.COMMIT_INTERVAL_PROPERTY;
	private static final String PAGE_SIZE_PROPERTY = PersistentLookupTable.PAGE_SIZE_PROPERTY;
	private static final String CACHE_SIZE_PROPERTY = PersistentLookupTable.CACHE_SIZE_PROPERTY;
	static final String REPLACE_PROPERTY = PersistentLookupTable.REPLACE_PROPERTY;
	static final String DISABLE_TRANSACTIONS_PROPERTY = PersistentLookupTable.DISABLE_TRANSACTIONS_PROPERTY;
	
	private Text keyText;
	/**
	 * Package-private so other classes in this package can reach the file URL field.
	 */
	Text fileUrlText;
	private Button keyBrowseButton;
	private Spinner commitIntervalSpinner;
	private Spinner pageSizeSpinner;
	private Spinner cacheSizeSpinner;
	
	/**
	 * Builds the page under TYPE_ID with its localized title, icon descriptor and description; no
	 * widgets exist until createControl runs.
	 */
	public PersistentLookupTablePage(LookupTablePlugin plugin, ETLGraph graph) {
		super(plugin, TYPE_ID, titleResource.toString(), IconRegistry.getDescriptor(iconResource.toString()), graph);
		setDescription(descriptionResource.toString());
		// Assigned per instance, replacing whatever the inherited field held, so this page treats
		// key, metadata and file URL as the required properties.
		REQUIRED_LOOKUP_TABLE_PROPERTIES = new String[]{KEY_PROPERTY, METADATA_PROPERTY, FILE_URL_PROPERTY};
	}

	@Override
	public void createControl(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Three columns: a label, then either a field spanning two columns or a field plus a
		// browse button.
		final GridLayout contentLayout = new GridLayout(3, false);
		contentLayout.verticalSpacing = 10;
		content.setLayout(contentLayout);
		
		
		Label nameLabel = new Label(content, SWT.NONE);
		nameLabel.setText(nameLabelResource.toString());
		
		nameText = new Text(content, SWT.BORDER | SWT.SINGLE);
		GridData nameGD = new GridData(GridData.FILL_HORIZONTAL);
		nameGD.horizontalSpan = 2;
		nameText.setLayoutData(nameGD);
		// The generated default is computed even when a name is stored, since Java evaluates the
		// argument first. The listener is attached after setText, so filling in the initial name
		// does not notify it.
		nameText.setText(getProperties().getProperty(NAME_PROPERTY, createLookupTableName(TYPE_ID)));
		nameText.addModifyListener(new PersistentPropertyModifyListener(this, NAME_PROPERTY));
		
		Label metaLabel = new Label(content, SWT.NONE);
		metaLabel.setText(metadataLabelResource.toString());
		// When not shared, metadata is picked from the graph's own list in a read-only combo;
		// otherwise it is typed or browsed as text with a button beside it.
		if (!shared) {
			Composite metaComposite = new Composite(content, SWT.NONE);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			metaComposite.setLayoutData(gd);
			final GridLayout metaLayout = new GridLayout(1, false);
			metaLayout.marginWidth = 0;
			metaComposite.setLayout(metaLayout);
			
			metadataWidget = new Combo(metaComposite,
					SWT.READ_ONLY);
			fillMetadataCombo();
			((Combo) metadataWidget).addModifyListener(new PersistentPropertyModifyListener(this,
					METADATA_PROPERTY));
			// The stored id is resolved to a graph metadata object and then to its position in the
			// list. If that position is -1, Combo.select ignores it as out of range and nothing is
			// selected.
			if (getProperties().getProperty(METADATA_PROPERTY) != null) {
				((Combo) metadataWidget).select(graph.getMetadata().indexOf(
						graph.getMetadata(getProperties().getProperty(
								METADATA_PROPERTY))));
			}
		} else {
			Composite metaComposite = new Composite(content, SWT.NONE);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			metaComposite.setLayoutData(gd);
			final GridLayout metaLayout = new GridLayout(2, false);
			metaLayout.marginWidth = 0;
			metaComposite.setLayout(metaLayout);
			
			
			// In shared mode the stored metadata value is shown as raw text rather than matched
			// against the graph's list.
			metadataWidget = new Text(
					metaComposite, SWT.BORDER | SWT.SINGLE);
			((Text) metadataWidget)
					.addModifyListener(new PersistentPropertyModifyListener(
							this, METADATA_PROPERTY));
			if (getProperties().getProperty(METADATA_PROPERTY) != null) {
				((Text) metadataWidget).setText(getProperties()
						.getProperty(METADATA_PROPERTY));
			}
			
			Button metadataButton = new Button(metaComposite, SWT.PUSH);
			metadataButton.setText(LookupTableTexts.METADATA_BROWSE_BUTTON
					.toString());
			metadataButton.addSelectionListener(new MetadataBrowseButtonListener(this));
		}
		// Applies to whichever widget the branch created, Combo or Text, so either one fills its
		// row horizontally.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		metadataWidget.setLayoutData(gd);
		
		Label fileLabel = new Label(content, SWT.NONE);
		fileLabel.setText(fileLabelResource.toString());
		
		fileUrlText = new Text(content, SWT.BORDER | SWT.SINGLE);
		GridData fileUrlGD = new GridData(GridData.FILL_HORIZONTAL);
		fileUrlText.setLayoutData(fileUrlGD);
		// The listener is added before setText here, so the initial file URL already passes
		// through it; reversing the two lines would skip that first notification.
		fileUrlText.addModifyListener(new PropertyModifyListener2(this));
		// Read from the properties field directly, using SimpleLookupTable's key and an empty
		// default when nothing is stored.
		fileUrlText.setText(properties.getProperty(SimpleLookupTable.FILE_URL_PROPERTY, ""));
		
		Button browseButton = new Button(content, SWT.NONE);
		browseButton.setText(browseButtonResource.toString());
		GridData browseButtonGD = new GridData(GridData.HORIZONTAL_ALIGN_END);
		// Fixed pixel width hint for the browse button at the end of the file row.
		browseButtonGD.widthHint = BROWSE_BUTTON_WIDTH;
		browseButton.setLayoutData(browseButtonGD);
		browseButton.addSelectionListener(new FileUrlBrowseListener(this));
		
		// Spans all three grid columns and splits the remaining space between the key group on the
		// left and the advanced group on the right.
		SashForm sashForm = new SashForm(content, SWT.NONE);
		GridData gd2 = new GridData(GridData.FILL_BOTH);
		gd2.horizontalSpan = 3;
		sashForm.setLayoutData(gd2);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		sashForm.setLayout(gl);
		gl.marginBottom = 10;
		gl.marginLeft = 10;
		gl.marginRight = 10;
		gl.marginTop = 10;
		
		Composite composite = new Composite(sashForm, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createKeyGroup(composite);
		 
		composite = new Composite(sashForm, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createAdvancedGroup(composite);
		
		// Must follow the creation of both children, since SashForm expects one weight per child;
		// here 60 and 40.
		sashForm.setWeights(new int[] { WEIGHT_LEFT, 100 - WEIGHT_LEFT });

		// Registers the built tree as the page's control before help is attached and validation
		// runs.
		setControl(content);

		HelpSupport.setHelp(content, "PersistentLookupTablePage");
		// Runs once every widget exists and holds its initial value, so the page's state reflects
		// the loaded properties from the start.
		validate();
	}

	/**
	 * Package-private so listener classes in this package can open the URL dialog for the file
	 * field.
	 */
	void browseFileUrl(SelectionEvent event) {
		URLDialog urlDialog = new URLDialog(getShell());
		URLDialogConfiguration config = new URLDialogConfiguration(graph);
		
		// paths are offered relative to the project unless the container is the workspace root
		if (graph.getResourceLoader().getProjectContainer() != ResourcesPlugin.getWorkspace().getRoot()) {
			config.setRelativePath(FileUtils.convertUrlToString(graph.getProjectURL()));
		}
		// Limits the dialog to returning one URL.
		config.setSingleURL(true);
		urlDialog.setConfiguration(config);
		// Pre-fills the dialog with the current field text so the user starts from the existing
		// path.
		urlDialog.setInputData(fileUrlText.getText());
		// On cancel the field is left unchanged; otherwise the result replaces the text, which
		// fires the field's modify listener.
		if (urlDialog.open() == IDialogConstants.CANCEL_ID) {
			return;
		}
		String fullPath = urlDialog.getResult();
		fileUrlText.setText(fullPath);
	}
	
	/**
	 * Builds the key group: a single-line key field plus an edit button inside a two-column group
	 * that fills its half of the sash.
	 */
	private void createKeyGroup(Composite parent) {
		final GridLayout partLayout = new GridLayout();
		partLayout.numColumns = 2;
		parent.setLayout(partLayout);
		
		final Group keyGroup = new Group(parent, SWT.NONE);
		keyGroup.setText(keyLabelResource.toString());
		final GridData keyGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		keyGD.horizontalSpan = 2;
		keyGroup.setLayoutData(keyGD);
		final GridLayout keyLayout = new GridLayout();
		keyLayout.numColumns = 2;
		keyLayout.marginBottom = 10;
		keyLayout.marginLeft = 10;
		keyLayout.marginRight = 10;
		keyLayout.marginTop = 10;
		keyGroup.setLayout(keyLayout);
		
		keyText = new Text(keyGroup, SWT.BORDER | SWT.SINGLE);
		GridData keyTextGD = new GridData(GridData.FILL_HORIZONTAL);
		keyText.setLayoutData(keyTextGD);
		// The listener is attached before the stored key is set, so loading the initial key also
		// notifies it, as with the file field.
		keyText.addModifyListener(new PersistentPropertyModifyListener(this, KEY_PROPERTY));
		// Read with SimpleLookupTable's key constant and an empty default, while the listener is
		// given this page's KEY_PROPERTY alias.
		keyText.setText(getProperties().getProperty(SimpleLookupTable.KEY_PROPERTY, ""));
		
		keyBrowseButton = new Button(keyGroup, SWT.NONE);
		keyBrowseButton.setText(editButtonResource.toString());
		GridData keyBrowseButtonGD = new GridData(GridData.HORIZONTAL_ALIGN_END);
		keyBrowseButton.setLayoutData(keyBrowseButtonGD);
		keyBrowseButton.addSelectionListener(new ReloadSelectionListener(this));
	}
	
	/**
	 * Opens the key editor for the current key text against the selected metadata, and writes the
	 * edited key back only on OK.
	 */
	final void editKey() {
		DataRecordMetadata metadata = getMetadata();
		// A key can only be built from record fields, so without metadata the method warns and
		// returns before any dialog is created.
		if (metadata == null) {
			MessageDialog.openWarning(getShell(), ERROR_TITLE.toString(), nullMetadataErrorResource.toString());
			return;
		}
		
		final KeyEditorDialog dialog = new KeyEditorDialog(getControl().getShell(), keyEditorTitleResource.toString(), keyText.getText(), metadata, null);
		// create() builds the dialog shell first, so it exists when it is centered before open()
		// shows it.
		dialog.create();
		ShellUtils.center(dialog.getShell());
		if (dialog.open() == IDialogConstants.OK_ID) {
			// Setting the text fires the key field's modify listener, the same path as typing a
			// key by hand.
			keyText.setText(dialog.getValue());
		}
	}
	
	/**
	 * Builds the advanced group: three spinners and two checkboxes, each a label plus a control in
	 * a two-column grid.
	 */
	private void createAdvancedGroup(Composite parent) {
		parent.setLayout(new GridLayout());
		final Group advancedGroup = new Group(parent, SWT.NONE);
		advancedGroup.setText(propertiesLabelResource.toString());
		final GridData advancedGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		advancedGD.horizontalSpan = 2;
		advancedGroup.setLayoutData(advancedGD);
		final GridLayout advancedLayout = new GridLayout();
		advancedLayout.numColumns = 2;
		advancedLayout.marginBottom = 10;
		advancedLayout.marginLeft = 10;
		advancedLayout.marginRight = 10;
		advancedLayout.marginTop = 10;
		advancedGroup.setLayout(advancedLayout);
		
		Label commitIntervalLabel = new Label(advancedGroup, SWT.NONE);
		commitIntervalLabel.setText(commitIntervalLabelResource.toString());
		GridData commitIntervalLabelGD = new GridData(SWT.BEGINNING);
		commitIntervalLabel.setLayoutData(commitIntervalLabelGD);

		commitIntervalSpinner = new Spinner(advancedGroup, SWT.BORDER);
		GridData commitIntervalGD = new GridData(GridData.FILL_HORIZONTAL);
		commitIntervalSpinner.setLayoutData(commitIntervalGD);
		commitIntervalSpinner.addModifyListener(new PersistentPropertyModifyListener(this, COMMIT_INTERVAL_PROPERTY));
		commitIntervalSpinner.setIncrement(COMMIT_INTERVAL_INCREMENT);
		commitIntervalSpinner.setMaximum(MAX_LIMIT);
		// Uses 100 when nothing is stored. A stored value that is not an integer makes
		// Integer.parseInt throw NumberFormatException.
		commitIntervalSpinner.setSelection(Integer.parseInt(getProperties().getProperty(COMMIT_INTERVAL_PROPERTY, "100")));
		
		Label pageSizeLabel = new Label(advancedGroup, SWT.NONE);
		pageSizeLabel.setText(pageSizeLabelResource.toString());
		GridData pageSizeLabelGD = new GridData(SWT.BEGINNING);
		pageSizeLabel.setLayoutData(pageSizeLabelGD);
		
		pageSizeSpinner = new Spinner(advancedGroup, SWT.BORDER);
		GridData pageSizeGD = new GridData(GridData.FILL_HORIZONTAL);
		pageSizeSpinner.setLayoutData(pageSizeGD);
		pageSizeSpinner.addModifyListener(new PersistentPropertyModifyListener(this, PAGE_SIZE_PROPERTY));
		pageSizeSpinner.setIncrement(PAGE_SIZE_INCREMENT);
		pageSizeSpinner.setMaximum(MAX_LIMIT);
		// Defaults to 16; the arrows step by PAGE_SIZE_INCREMENT, so one click up gives 20.
		pageSizeSpinner.setSelection(Integer.parseInt(getProperties().getProperty(PAGE_SIZE_PROPERTY, "16")));
		
		Label cacheSizeLabel = new Label(advancedGroup, SWT.NONE);
		cacheSizeLabel.setText(cacheSizeLabelResource.toString());
		GridData cacheSizeLabelGD = new GridData(SWT.BEGINNING);
		cacheSizeLabel.setLayoutData(cacheSizeLabelGD);
		
		cacheSizeSpinner = new Spinner(advancedGroup, SWT.BORDER);
		GridData cacheSizeGD = new GridData(GridData.FILL_HORIZONTAL);
		cacheSizeSpinner.setLayoutData(cacheSizeGD);
		cacheSizeSpinner.addModifyListener(new PersistentPropertyModifyListener(this, CACHE_SIZE_PROPERTY));
		cacheSizeSpinner.setIncrement(CACHE_SIZE_INCREMENT);
		cacheSizeSpinner.setMaximum(MAX_LIMIT);
		// Defaults to 1000, above the spinner's default maximum of 100, which is why setMaximum
		// runs first.
		cacheSizeSpinner.setSelection(Integer.parseInt(getProperties().getProperty(CACHE_SIZE_PROPERTY, "1000")));
		
		Label replaceLabel = new Label(advancedGroup, SWT.NONE);
		replaceLabel.setText(replaceLabelResource.toString());
		GridData replaceLabelGD = new GridData(SWT.BEGINNING);
		replaceLabel.setLayoutData(replaceLabelGD);
		
		Button replaceFlagCheckbox = new Button(advancedGroup, SWT.CHECK);
		GridData replaceGD = new GridData(SWT.BEGINNING);
		replaceGD.horizontalIndent = 15;
		replaceFlagCheckbox.setLayoutData(replaceGD);
		// In SWT a programmatic setSelection sends no selection event, so the stored flag is only
		// shown here; the listener reacts to user clicks.
		replaceFlagCheckbox.addSelectionListener(new CheckboxStateListener(this));
		// Defaults to true when nothing is stored; any stored text other than "true", ignoring
		// case, reads as false.
		replaceFlagCheckbox.setSelection(Boolean.parseBoolean(getProperties().getProperty(REPLACE_PROPERTY, "true")));

		Label disableTransactionsLabel = new Label(advancedGroup, SWT.NONE);
		disableTransactionsLabel.setText(disableTransactionsLabelResource.toString());
		GridData disableTransactionsLabelGD = new GridData(SWT.BEGINNING);
		disableTransactionsLabel.setLayoutData(disableTransactionsLabelGD);
		
		Button disableTransactionsCheckbox = new Button(advancedGroup, SWT.CHECK);
		GridData disableTransactionsGD = new GridData(SWT.BEGINNING);
		disableTransactionsGD.horizontalIndent = 15;
		disableTransactionsCheckbox.setLayoutData(disableTransactionsGD);
		disableTransactionsCheckbox.addSelectionListener(new FlagStateListener(this));
		// Defaults to false, so transactions stay enabled unless the stored property says "true".
		disableTransactionsCheckbox.setSelection(Boolean.parseBoolean(getProperties().getProperty(DISABLE_TRANSACTIONS_PROPERTY, "false")));
	}

	@Override
	public TextResource getSelectButtonText() {
		// Builds a fresh text resource on each call, with its own key and default label for the
		// button that selects this page type.
		return GraphEditor.getResources().createText("LookupTablePage.persistentLookupButton", "Persistent lookup");
	}
	
	/**
	 * Returns a fixed 40 whatever the page state.
	 */
	@Override
	public int getPriority() {
		return 40;
	}

}
