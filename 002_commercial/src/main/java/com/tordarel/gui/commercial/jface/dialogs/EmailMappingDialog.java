package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.editors.mapping.modular.MappingEditor;
import com.tordarel.gui.editors.mapping.modular.MappingItem;
import com.tordarel.gui.editors.mapping.modular.MappingProperty;
import com.tordarel.gui.editors.mapping.modular.StringLabelProvider;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.EmailReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.aldetec.exception.ComponentNotReadyException;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;

public class EmailMappingDialog extends TitleAreaDialog {

	public EmailMappingDialog(Shell parentShell, DataRecordMetadata contentMetadata, DataRecordMetadata attachmentMetadata, String currentValue) {
		super(parentShell);

		setShellStyle(SWT.SHELL_TRIM | SWT.BORDER);
		
		this.contentMetadata = contentMetadata;
		this.attachmentMetadata = attachmentMetadata;
		
		try {
			// A parse failure is only printed. The dialog is still built with empty mapping arrays,
			// and the user field lists stay as they were before the call.
			loadMappings(currentValue);
		} catch (ComponentNotReadyException e) {
			e.printStackTrace();
			contentMappings = new MappingItem[0];
			attachmentMappings = new MappingItem[0];
		}
	}

	/**
	 * Loads the mapping strings using EmailReader class and fills the contentMappings, attachmentMappings and
	 * the lists of user defined field names.
	 * @param currentValue
	 * @throws ComponentNotReadyException
	 */
	private void loadMappings(String currentValue) throws ComponentNotReadyException {
		// Index 0 holds the message content mappings and index 1 the attachment mappings. Each map
		// goes from source name to target field name.
		List<Map<String, String>> mappings = EmailReader.parseMappingString(currentValue);
		
		contentMappings = toMappingItems(mappings.get(0), contentMetadata);
		attachmentMappings = toMappingItems(mappings.get(1), attachmentMetadata);
		
		// Sources that are not among the fixed content fields are treated as user defined fields.
		// createDialogArea later adds them to the tree, so this must run first.
		for (MappingItem mapping : contentMappings) {
			if (isMissingFrom(EmailReader.fixedContentMetadata, (String) mapping.getSource())) {
				contentFieldNames.add((String) mapping.getSource());
			}
		}
		
		for (MappingItem mapping : attachmentMappings) {
			if (isMissingFrom(EmailReader.fixedAttachmentMetadata, (String) mapping.getSource())) {
				attachmentFieldNames.add((String) mapping.getSource());
			}
		}
	}
	
	/**
	 * Returns true if the fields collection doesn't contain the given name.
	 * @param fields
	 * @param name
	 */
	private boolean isMissingFrom(List fields, String name) {
		// The names are compared by equals against the list elements, so a match must be exact,
		// including case.
		return !fields.contains(name);
	}

	/**
	 * Returns mapping string in the format required by component.
	 */
	public String getMappingString() {
		// Returns "" only when both editors are empty. Otherwise both values are joined with "|",
		// so "a" and "" give "a|".
		return contentMappingEditor.getMappingValue().equals("") && attachmentMappingEditor.getMappingValue().equals("") ? "" : contentMappingEditor.getMappingValue() + "|" + attachmentMappingEditor.getMappingValue();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(JFaceDialogsMessages.EmailMappingDialog_dialog_title);
		setMessage("");
		
		Composite container = (Composite) super.createDialogArea(parent);
		
		tabFolder = new CTabFolder(container, SWT.BORDER);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL));
		tabFolder.setSimple(false);

		// The category trees are filled before the editors that show them are created. The roots
		// are fields, so a second call would add every name again.
		addFieldNames(contentFields, EmailReader.fixedContentMetadata, contentFieldNames);
		addFieldNames(attachmentFields, EmailReader.fixedAttachmentMetadata, attachmentFieldNames);
		
		contentMappingEditor = createMappingTab(JFaceDialogsMessages.EmailMappingDialog_message_tab_title, contentFields, contentMetadata, contentMappings);
		attachmentMappingEditor = createMappingTab(JFaceDialogsMessages.EmailMappingDialog_attachments_tab_title, attachmentFields, attachmentMetadata, attachmentMappings);
		
		return container;
	}
	
	/**
	 * We need to have two sets of fields in each category: standard (fixed) fields and user defined fields. The categoryRoot is a root of the
	 * category tree and the listedFields contains names of the fields that should be displayed as standard, fixed.
	 * The mappedFields are displayed as user defined fields in the second sub-category node of root category. 
	 * @param categoryRoot
	 * @param listedFields
	 * @param mappedFields
	 */
	private void addFieldNames(MappingCategoryRoot categoryRoot, List listedFields, List mappedFields) {
		for (String listedFieldName : (List<String>) listedFields) {
			categoryRoot.addStandardField(listedFieldName);
		}

		for (String mappedFieldName : (List<String>) mappedFields) {
			categoryRoot.addUserField(mappedFieldName);
		}
	}
	
	/**
	 * Creates mapping editor tab and binds the labels and buttons to each other.
	 * @param label
	 * @param categoryRoot
	 * @param metadata
	 * @param mappings
	 */
	private MappingEditor createMappingTab(String label, MappingCategoryRoot categoryRoot, DataRecordMetadata metadata, MappingItem[] mappings) {
		Composite mappingTabBase = new Composite(tabFolder, SWT.NONE);
		GridLayout mappingTabBaseLayout = new GridLayout();
		mappingTabBaseLayout.numColumns = 2;
		mappingTabBaseLayout.horizontalSpacing = 5;
		mappingTabBase.setLayout(mappingTabBaseLayout);

		// This is created before the editor, so the buttons take the first of the two grid
		// columns, left of the editor.
		Composite buttonComposite = new Composite(mappingTabBase, SWT.NONE);
		
		MappingEditor mappingEditor = createMappingEditor(mappingTabBase, categoryRoot, metadata, mappings);
		createFieldButtons(buttonComposite, categoryRoot, mappingEditor);

		CTabItem mappingTabItem = new CTabItem(tabFolder, SWT.NONE);
		mappingTabItem.setText(label);
		mappingTabItem.setControl(mappingTabBase);
		
		return mappingEditor;
	}
	
	private MappingField[] toFieldWrappers(DataRecordMetadata metadata) {
		DataFieldMetadata[] fieldsMetadata = metadata.getFields();
		MappingField[] fieldWrappers = new MappingField[fieldsMetadata.length];
		
		for (int i = 0; i < fieldWrappers.length; i++) {
			fieldWrappers[i] = new MappingField(this, fieldsMetadata[i]);
		}
		
		return fieldWrappers;
	}

	/**
	 * Creates the MappingEditor used for the tab.
	 * @param tab
	 * @param categoryRoot
	 * @param metadata 
	 * @param mappings
	 */
	private MappingEditor createMappingEditor(Composite tab, MappingCategoryRoot categoryRoot, DataRecordMetadata metadata, MappingItem[] mappings) {
		MappingField[] fieldWrappers = null;
		// If metadata is null, the editor gets a null target array instead of an empty one.
		if (metadata != null) {
			fieldWrappers = toFieldWrappers(metadata);
		}
		MappingEditor mappingEditor = new MappingEditor(tab, SWT.NONE, categoryRoot, fieldWrappers, new MappingProperty[0]);
		mappingEditor.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		mappingEditor.setInitialMapping(mappings);
		mappingEditor.setSourceLabelProvider(new StringLabelProvider());
		mappingEditor.setTargetLabelProvider(new MappingLabelProvider(this));
		mappingEditor.setSourceContentProvider(new NodeContentProvider(this));
		mappingEditor.setElementComparator(new MappingComparator(this));
		
		mappingEditor.setShowAutoMappingButton(true);
		mappingEditor.setShowMappedSourceInBold(true);
		mappingEditor.setAutoMapping(new ValueAutoMapping(this));
		mappingEditor.setSourceLabelText(JFaceDialogsMessages.EmailMappingDialog_mapping_source_label);
		mappingEditor.setTargetLabelText(JFaceDialogsMessages.EmailMappingDialog_mapping_target_label);
		mappingEditor.setMappingColumnName(JFaceDialogsMessages.EmailMappingDialog_mapping_source_column_name);
		mappingEditor.setTargetColumnName(JFaceDialogsMessages.EmailMappingDialog_mapping_field_name);
		mappingEditor.setAdditionalTargetColumnNames(new String[] {JFaceDialogsMessages.EmailMappingDialog_mapping_field_type});
		// create is called after every setter above, so their settings are in place when the
		// editor is built.
		mappingEditor.create();

		return mappingEditor;
	}

	/**
	 * Creates buttons for adding and removing user defined fields.
	 * @param buttonComposite
	 * @param categoryRoot
	 * @param mappingEditor
	 */
	private void createFieldButtons(Composite buttonComposite, MappingCategoryRoot categoryRoot, final MappingEditor mappingEditor) {
		GridLayout buttonCompLayout = new GridLayout();
		buttonCompLayout.numColumns = 1;
		buttonCompLayout.marginTop = 35;
		// The negative right margin pulls the buttons closer to the editor in the next column.
		buttonCompLayout.marginRight = -5;
		buttonComposite.setLayout(buttonCompLayout);

		GridData bcData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		buttonComposite.setLayoutData(bcData);
		
		Button addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setToolTipText(JFaceDialogsMessages.EmailMappingDialog_add_field_button_tooltip);
		addButton.setImage(IconRegistry.getImage("icons/addField.gif"));
		addButton.addSelectionListener(new AddCustomHeaderListener(this, mappingEditor, categoryRoot));
		Button removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setToolTipText(JFaceDialogsMessages.EmailMappingDialog_remove_field_button_tooltip);
		removeButton.setImage(IconRegistry.getImage("icons/removeField.gif"));
		removeButton.addSelectionListener(new RemoveMappingSelectionListener(this, mappingEditor, categoryRoot));
	}
	
	/**
	 * Converts a Map from EmailReader to MappingItem[] used by MappingEditor.
	 * @param mapping
	 * @param fieldsMetadata
	 */
	private MappingItem[] toMappingItems(Map<String, String> mapping, DataRecordMetadata fieldsMetadata) {

		Vector mappingItems = new Vector();
		
		for (Map.Entry<String, String> mappingEntry : mapping.entrySet()) {
			// With no metadata every entry is skipped, and the result is an empty array.
			if (mappingEntry == null ||  fieldsMetadata == null) continue;
			
			DataFieldMetadata fieldMetadata = fieldsMetadata.getField(mappingEntry.getValue());
			// An entry whose target field is not in the metadata is dropped without notice.
			if (fieldMetadata == null) continue;
			
			// The wrapped metadata field is the target, and the map key becomes the source string.
			MappingItem mappingItem = new MappingItem(new MappingField(this, fieldMetadata), null);
			mappingItem.setSource(mappingEntry.getKey());
			
			mappingItems.add(mappingItem);
		}
		
		return (MappingItem[]) mappingItems.toArray(new MappingItem[mappingItems.size()]);
	}
	
	private CTabFolder tabFolder;
	
	private MappingEditor contentMappingEditor;
	private MappingEditor attachmentMappingEditor;

	private DataRecordMetadata contentMetadata;
	private DataRecordMetadata attachmentMetadata;

	/**
	 * The roots are built during field initialisation and receive this dialog before the
	 * constructor body runs. They only store the reference.
	 */
	private MappingCategoryRoot contentFields = new MappingCategoryRoot(this);
	private MappingCategoryRoot attachmentFields = new MappingCategoryRoot(this);
	
	private List contentFieldNames = new ArrayList();
	private List attachmentFieldNames = new ArrayList();

	private MappingItem[] contentMappings;
	private MappingItem[] attachmentMappings;
	
}
