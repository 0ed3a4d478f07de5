/*
 * Each time the dialog opens, openDialogBox works out the source URL and loads sheet names under a
 * progress dialog. It then decides whether the user picks existing sheets or confirms a proposed
 * new one, preselects entries from the current value and turns the choice back into the property
 * value. The constructor fixes writer and new-file mode once from the edited component. Without
 * record metadata a plain list dialog is used; with it, a tabbed dialog adds partitioning by
 * fields. Cancelling, or a load error other than an unsupported URL, returns getValue() unchanged.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.commons.utils.ExceptionUtils;
import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.dialog.SelectionListDialog;
import com.tordarel.gui.dialog.TabbedSelectionListDialog;
import com.tordarel.gui.dialog.TabbedSelectionListDialog.TabDefinition;
import com.tordarel.gui.jface.dialogs.SheetNameDialog;
import com.tordarel.gui.jface.viewers.EditableDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.SpreadsheetWriter;
import com.welvatec.tordarel.component.spreadsheet.formatter.FieldNamesForSheetPartitioningParser;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.property.RefResFlag;
import org.aldetec.util.spreadsheet.SpreadsheetIndexIterator;
import org.aldetec.util.spreadsheet.SpreadsheetUtils;
import org.aldetec.util.spreadsheet.SpreadsheetUtils.SpreadsheetWriteMode;
import org.aldetec.util.string.StringUtils;

/**
 * Special cell editor for XLS/XLSX sheet names. Loads a list of available sheets from an input file
 * (XLS/XLSX) and opens this list using a modal dialog with allowance for multiple sheets selection
 * if possible.
 */
public class SheetNameCellEditor extends EditableDialogCellEditor {

	/**
	 * Used only to get the project URL passed to the sheet-name loader.
	 */
	private ETLGraph graph;
	
	private IPropertySource properties;
	
	/**
	 * When true, the sheet list allows several sheets and the initial selection may hold more than
	 * one.
	 */
	private boolean multiSheet;
	
	/**
	 * When non-null, the dialog gets a second tab for partitioning data into sheets by these
	 * fields.
	 */
	private DataRecordMetadata recordMetadata;
	
	private boolean isWriter;
	
	/** Whether this sheet selection refers to a file that is going to be created and does not exist yet. */
	private boolean createsNewFile;
	
	private static final String
		FILE_URL_PROPERTY = "fileURL",
		SHEET_PROPERTY = "sheet",
		PASSWORD_PROPERTY = "password",
		SHEET_SEPARATOR = ",",
		NO_SHEETS_MESSAGE = "List of sheet names is not available unless input file URL is specified.";
	
	public SheetNameCellEditor(Composite parent, IPropertySource properties, ETLGraph graph, DataRecordMetadata meta, boolean multiSheet) {
		super(parent, ExString.class);
		this.properties = properties;
		this.graph = graph;
		this.multiSheet = multiSheet;
		this.recordMetadata = meta;
		
		// The edited object must be an ETLComponent. Only the spreadsheet writer type can create
		// sheets, and its writeMode property decides whether the target file is new.
		ETLComponent component = (ETLComponent) properties.getEditableValue();
		if (SpreadsheetWriter.COMPONENT_TYPE.equals(component.getType().getValue())) {
			isWriter = true;
			createsNewFile = SpreadsheetWriteMode.valueOfIgnoreCase(
					((ExString) properties.getPropertyValue("writeMode")).getValue()).isCreatingNewFile();
		} else {
			isWriter = false;
			createsNewFile = false;
		}
	}
	
	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		Shell shell = cellEditorWindow.getShell();
		
		// A set template file URL takes precedence over fileURL as the source of sheet names.
		ExString templateFileProperty = (ExString) this.properties.getPropertyValue("templateFileURL");
		final String url;
		boolean useTemplate = false;
		if (templateFileProperty != null && !templateFileProperty.isNull()) {
			url = templateFileProperty.getValue(RefResFlag.SPEC_CHARACTERS_OFF);
			useTemplate = true;
		} else {
			url = ((ExString) this.properties.getPropertyValue(FILE_URL_PROPERTY))
					.getValue(RefResFlag.SPEC_CHARACTERS_OFF);
		}
		
		URL projectURL = graph.getProjectURL();
		
		// The password is optional and is passed in string form; it is null when the property is
		// absent.
		ExString passwordProperty = (ExString) this.properties.getPropertyValue(PASSWORD_PROPERTY);
		
		String password = passwordProperty != null ? passwordProperty.toString() : null;
		
		boolean useRecord = recordMetadata != null;
		
		SheetNamesLoader loader = new SheetNamesLoader(url, projectURL, password);
		
		boolean unsupportedURL = false;
		
		// Sheet names are loaded only for a non-empty URL. With no URL but with record metadata,
		// the code goes on past this step so field partitioning stays available.
		if (!StringUtils.isEmpty(url)) {
			ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(shell);
			
			try {
				// Runs the loader in a forked thread with no Cancel button; its exceptions come
				// back wrapped in InvocationTargetException.
				monitorDialog.run(true, false, loader);
			}
			catch (InvocationTargetException e) {
					// An UnsupportedOperationException cause is not fatal: the user is told why
					// names are missing, and editing continues with unsupportedURL set. Any other
					// failure is shown and logged, and the value is left unchanged.
					if (e.getCause() instanceof UnsupportedOperationException) {
					unsupportedURL = true;
					
					if (e.getCause() instanceof WrappedUnsupportedException) {
						MessageDialog.openInformation(cellEditorWindow.getShell(), "Sheets names cannot not be loaded",
								"No sheet names have been loaded because file URL points to a file that is not accessible from a client (e.g. inside a ZIP file on a server).\n\n" +
								"The graph will run correctly server-side, but the designer cannot load it. In order to load a server file in the designer, try to relocate an input file into a simple path into a sandbox without outside any ZIP archives.");
					}
					else {
						MessageDialog.openInformation(cellEditorWindow.getShell(), "Wildcards in URL not supported in a sheet selection on server files",
								"No sheet names have been loaded because the file URL contains wildcard characters.\n\n" +
								"Wildcard characters in URL are supported server-side, but they are not currently supported client-side. " +
								"Therefore, the graph will run without any problems server-side, but an empty list of sheet names will be displayed in the sheet selection dialog.");
					}
				}
				else {
					MessageDialog.openError(shell, "Loading sheet names failed", "Failed to load sheet names.\n\n" + 
					ExceptionUtils.exceptionChainToString(e, "\n\nCaused by: ", true));
					GuiPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, GuiPlugin.getID(), "Failed to load sheet names", e));				
					return getValue();
				}
			}
			catch (InterruptedException e) {
				return getValue();
			}
		} else if (!useRecord) {
			MessageDialog.openInformation(shell, "Input file not specified", "List of sheet names is not available unless input file URL is specified.");
			return getValue();
		}
			
		String defaultValue = ((ExString) this.properties.getPropertyValue(SHEET_PROPERTY)).getValue();
		List<String> sheetNames;
		String listLabel;
		boolean createSheet = false;
		boolean newDefaultSheet = false;
		
		// The new-sheet path is taken when the loader is still pending, unless a reader met an
		// unsupported URL, or when a writer creates a new file without a template. createsNewFile
		// is false for readers, so a reader gets here only through a pending loader and is told
		// the file does not exist.
		if ((loader.isPending() && (!unsupportedURL || isWriter)) || (createsNewFile && !useTemplate)) {
			if (isWriter) {
				String newName;
				
				// An empty value, or one with field names, gives the default sheet name and sets
				// newDefaultSheet. A number is read as an index, so "2" becomes "Sheet2". Anything
				// else is used as it stands, so "Totals" stays "Totals".
				if (StringUtils.isEmpty(defaultValue) || FieldNamesForSheetPartitioningParser.hasSomeFieldNames(defaultValue)) {
					newName = SheetNameDialog.DEFAULT_SHEET_NAME;
					newDefaultSheet = true;
				} else {
					try {
						int index = Integer.parseInt(defaultValue);
						newName = "Sheet" + Integer.toString(index);
					} catch (NumberFormatException e) {
						newName = defaultValue;
					}
				}

				sheetNames = Collections.singletonList(newName);
				listLabel = "Create new sheet:";
				createSheet = true;
			} else {
				MessageDialog.openInformation(shell, "File not found", "Sheets cannot be read from file " + url + ", because it does not exist.");
				return getValue();
			}
		} else {
			sheetNames = loader.getSheetNames();
			listLabel = "Available sheets:";			
		}
		
		List<Object> selection = new ArrayList<Object>();
		FieldItem[] fields = null;
		if (useRecord) {
			fields = wrapFields(recordMetadata.getFields());
		}
		boolean fieldNamesSelected = false;
		
		// Sheets are preselected unless a record is present and the current value names
		// partitioning fields; in that case the matching fields are preselected instead and the
		// field tab opens first.
		if (!useRecord || !FieldNamesForSheetPartitioningParser.hasSomeFieldNames(defaultValue)) {
			if (!StringUtils.isEmpty(defaultValue) && !createSheet) {
				if (sheetNames.size() > 0) {
					try {
						// The iterator resolves the stored value against the sheet list within
						// indexes 0 to size-1. In single-sheet mode the loop stops after the first
						// match, and the bounds check skips indexes past the list.
						SpreadsheetIndexIterator iter = new SpreadsheetIndexIterator(sheetNames, defaultValue, 0, sheetNames.size() - 1);
						while (iter.hasNext() && (multiSheet || selection.size() != 1)) {
							int index = iter.next();
							if (index < sheetNames.size()) {
								selection.add(sheetNames.get(index));
							}
						}
					} catch (NoSuchElementException e) {
						// user might have written something nonsensical, just ignore and pass through with empty selection
					}
				}
			} else if (createSheet && !StringUtils.isEmpty(defaultValue)) {
				// For a new sheet with a stored value, the single proposed name is preselected.
				selection.addAll(sheetNames);
			}
		} else {
			String[] fieldNames = FieldNamesForSheetPartitioningParser.parseFieldNames(defaultValue);
			Set<String> names = new HashSet<String>();
			for (String name : fieldNames) {
				names.add(name);
			}
			// Fields are matched by name, so names in the stored value that are no longer in the
			// record are dropped from the selection.
			for (FieldItem field : fields) {
				if (names.contains(field.metadata.getName())) {
					selection.add(field);
				}
			}
			fieldNamesSelected = true;
		}
		StructuredSelection initialSelection;
		final SelectionListDialog sheetDialog;
		if (!useRecord) {
			initialSelection = new StructuredSelection(selection);
			sheetDialog = new SelectionListDialog(shell, "Select sheet name", listLabel);
			sheetDialog.setElements(sheetNames);
			sheetDialog.setInitialSelection(initialSelection);
			sheetDialog.setMultiSelection(multiSheet);
		} else {
			final List<TabDefinition> tabs = new ArrayList<TabDefinition>();
			{
				List<String> tabSheetNames = new ArrayList<String>(sheetNames);
				// An empty sheet list is replaced by one explanatory entry so the tab is not
				// blank; the last constructor argument passes whether the real list was empty.
				if (tabSheetNames.isEmpty()) {
					tabSheetNames = Collections.singletonList(NO_SHEETS_MESSAGE);
				}
				TabDefinition t = new TabDefinition(tabSheetNames, listLabel,
						"Choose one target sheet", new LabelProvider(), multiSheet, sheetNames.isEmpty());
				tabs.add(t);
			}
			{
				NamedLabelProvider p = new NamedLabelProvider(this);
				// The field tab always allows multiple selection, because data can be partitioned
				// by several fields.
				TabDefinition t = new TabDefinition(fields, "Available data fields:",
						"Partition data into sheets by data fields", p, true, false);
				tabs.add(t); 
			}
			
			int selectedTabIndex = 0;
			if (fieldNamesSelected) {
				selectedTabIndex = 1;
			}
			
			initialSelection = new StructuredSelection(selection);
			sheetDialog = new TabbedSelectionListDialog(shell, "Select sheet name", tabs, selectedTabIndex, initialSelection);
		}
		
		sheetDialog.setContentProvider(new ArrayContentProvider());
		sheetDialog.setFilterVisible(true);
			
		if (sheetDialog.open()!= Window.OK) {
			return getValue();	// same value -> no change
		}
		
		String returnValue;
		if (useRecord) {
			TabbedSelectionListDialog dialog = (TabbedSelectionListDialog) sheetDialog;
			if (dialog.getSelectedTabIndex() == 0) {
				// For a new sheet whose name was derived from the stored value, the stored value
				// is kept, so a stored "2" stays "2" rather than becoming "Sheet2". Otherwise the
				// selected names are joined.
				if (!createSheet || newDefaultSheet) {
					returnValue = joinSheetNames(sheetDialog);
				} else {
					returnValue = defaultValue;
				}
			} else {
				@SuppressWarnings("rawtypes")
				List selectedFields = dialog.getSelectedElements();
				// Selected fields become a partitioning string built from their names; an empty
				// selection sets the value to an empty string.
				if (!selectedFields.isEmpty()) {
					Object[] objects = selectedFields.toArray();
					String[] names = new String[objects.length];
					for (int i = 0; i < objects.length; i++) {
						FieldItem item = (FieldItem) objects[i];
						names[i] = item.metadata.getName();
					}
					returnValue = FieldNamesForSheetPartitioningParser.createSheetNameString(names);
				} else {
					returnValue = "";
				}
			}
		} else {
			// Same rule as for the sheet tab of the tabbed dialog.
			if (!createSheet || newDefaultSheet) {
				returnValue = joinSheetNames(sheetDialog);
			} else {
				returnValue = defaultValue;
			}			
		}
		
		return new ExString(returnValue);
	}
	
	/**
	 * Quotes each selected name where SpreadsheetUtils requires it and joins the names with commas
	 * in selection order; no selection gives an empty string.
	 */
	private String joinSheetNames(SelectionListDialog sheetDialog) {
		StringBuilder sb = new StringBuilder();

		for (String sheetName : (List<String>) sheetDialog.getSelectedElements()) {
			sheetName = SpreadsheetUtils.quoteSheetNameIfNeeded(sheetName);
			
			if (sb.length() != 0) {
				sb.append(SHEET_SEPARATOR);
			}
			sb.append(sheetName);
		}
		
		return sb.toString();
	}
	
	/**
	 * A null array gives null; otherwise one FieldItem per field, in the same order.
	 */
	private static FieldItem[] wrapFields(DataFieldMetadata[] fields) {
		if (fields == null) {
			return null;
		}
		FieldItem[] wrapped = new FieldItem[fields.length];
		for (int i = 0; i < fields.length; i++) {
			wrapped[i] = new FieldItem(fields[i]);
		}
		return wrapped;
	}
}
