/*
 * Opens the spreadsheet mapping dialog for a component's mapping property. The constructor reads
 * the component's properties once and fixes which file the dialog previews, if any. For a
 * SpreadsheetWriter it uses the template URL and records the write mode's new-file and overwrite
 * flags. It falls back to fileURL unless the write mode creates the file in memory or in a stream.
 * For other components it reads the password and uses fileURL. openDialogBox resolves the pattern
 * to a project file, shows the dialog and returns the mapping on OK. Outside spreadsheet mode it
 * may also update the sheet property.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.dialogs.SpreadsheetMappingDialog;
import com.tordarel.gui.jface.viewers.EditableDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.SpreadsheetWriter;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.data.Defaults;
import org.aldetec.util.file.FileUtils;
import org.aldetec.util.file.WcardPattern;
import org.aldetec.util.property.RefResFlag;
import org.aldetec.util.spreadsheet.SpreadsheetUtils;
import org.aldetec.util.spreadsheet.SpreadsheetUtils.SpreadsheetWriteMode;
import org.aldetec.util.string.StringUtils;

public class SpreadsheetMappingCellEditor extends EditableDialogCellEditor {

	/**
	 * Outside spreadsheet mode, openDialogBox may overwrite this property with the sheet the user
	 * selected.
	 */
	private static final java.lang.String SHEET_PROPERTY = "sheet";

	private ETLComponent component;
	private IPropertySource propertySource;
	
	/**
	 * Wildcard pattern of the file to preview; null means no lookup is done and the dialog
	 * receives a null URL.
	 */
	private java.lang.String fileUrlPattern = null;
	private java.lang.String password = null;
	private boolean spreadsheetMode = false;
	private boolean creatingNewFile = false;
	private boolean overwritingSheetOrFile = false;


	public SpreadsheetMappingCellEditor(Composite parent, IPropertySource propertySource) {
		super(parent, ExString.class);
		
		this.propertySource = propertySource;
		this.component = (ETLComponent) propertySource.getEditableValue();

		// Spreadsheet mode is set only when the component's type equals
		// SpreadsheetWriter.COMPONENT_TYPE; the fallback below also covers a null template URL.
		if (SpreadsheetWriter.COMPONENT_TYPE.equals(component.getType().getValue())) { // spreadsheet mode
			fileUrlPattern = ((ExString)propertySource.getPropertyValue("templateFileURL")).getValue(RefResFlag.SPEC_CHARACTERS_OFF);
			java.lang.String writeMode = ((ExString)propertySource.getPropertyValue("writeMode")).getValue();
			// The write mode is parsed case-insensitively, and both flags below are taken straight
			// from the parsed mode.
			SpreadsheetWriteMode mode = SpreadsheetWriteMode.valueOfIgnoreCase(writeMode);
			
			if (mode.isCreatingNewFile())
				creatingNewFile = true;
			else
				creatingNewFile = false;
			
			// This flag is only ever set to true; otherwise the field keeps its initial false.
			if (mode.isOverwritingSheetOrFile())
				overwritingSheetOrFile = true;
			
			spreadsheetMode = true;
		} else {
			// Outside spreadsheet mode the password is read and later handed to the dialog; in
			// spreadsheet mode it stays null.
			password = ((ExString)propertySource.getPropertyValue("password")).getValue(RefResFlag.SPEC_CHARACTERS_OFF);
		}

		if (fileUrlPattern == null) {// not spreadsheet mode or template file URL is not set - use the output file URL 
			fileUrlPattern = ((ExString)propertySource.getPropertyValue("fileURL")).getValue(RefResFlag.SPEC_CHARACTERS_OFF);
			if (spreadsheetMode) {
				// Defaults to an empty string when writeMode is unset, so the parse below still
				// gets a string to work with.
				java.lang.String writeMode = "";
				if (propertySource.isPropertySet("writeMode")) 
					writeMode = ((ExString)propertySource.getPropertyValue("writeMode")).getValue(); 
				SpreadsheetWriteMode mode = SpreadsheetWriteMode.valueOfIgnoreCase(writeMode);
				// Only these two modes clear the pattern; any other mode keeps fileURL as the
				// preview source.
				if (mode == SpreadsheetWriteMode.CREATE_FILE_IN_MEMORY || mode == SpreadsheetWriteMode.CREATE_FILE_IN_STREAM)
					fileUrlPattern = null;// the output file is created anew, no existing file is read
			}
		}
		
	}
	
	@Override
	protected java.lang.Object openDialogBox(Control cellEditorWindow) {
		
		URL url = null;
		try {
			// With no pattern the whole lookup is skipped and url stays null.
			if (fileUrlPattern != null) {
				// find first file matching pattern in project directory
				WcardPattern pattern = new WcardPattern();
				// The pattern is resolved against the graph's project URL, and the same base is
				// used to build the final file URL.
				pattern.setParent(component.getGraph().getProjectURL());
				pattern.addPattern(fileUrlPattern, Defaults.DEFAULT_PATH_SEPARATOR_REGEX);
				try {
					List<java.lang.String> files = pattern.filenames();
					// When several files match, only the one listed first is previewed. With no
					// match, an error is shown, but the dialog still opens with a null URL.
					if (files.size() > 0) {
						url = FileUtils.getFileURL(component.getGraph().getProjectURL(), files.get(0));
					} else {
						MessageDialog.openError(cellEditorWindow.getShell(), "File not found", "There is no file matching pattern: " + fileUrlPattern);
					}
				} catch (java.lang.UnsupportedOperationException ex) {
					// This case is reported as information rather than as an error, and the dialog
					// still opens without a file.
					MessageDialog.openInformation(
							cellEditorWindow.getShell(), 
							"Wildcards not supported in a preview of server files", 
							"Preview on server files will show empty data because the file URL contains wildcard characters.\n\n" +
							"Wildcard characters in URL are supported server-side, but they are not currently supported client-side. Therefore, the graph " +
							"will run without any problems server-side, but an empty preview of an Excel file will be displayed in the spreadsheet mapping editor.");
				}
			}
		} catch (IOException ex) {
			// On an IOException from the lookup or URL building, url remains null, the exception
			// text is shown and execution continues to the dialog.
			MessageDialog.openError(cellEditorWindow.getShell(), "Error", "Malformed input file URL: " + fileUrlPattern + "\n\nException detail:\n" + ex);
		}
		
		
		// The current cell value is cast to ExString, so a null or other value type fails here;
		// its text seeds the dialog.
		java.lang.String valueToEdit = ((ExString) getValue()).toString();
		SpreadsheetMappingDialog dialog = new SpreadsheetMappingDialog(cellEditorWindow.getShell(), component, url, password, valueToEdit, propertySource, spreadsheetMode, creatingNewFile, overwritingSheetOrFile);
		dialog.create();
		ShellUtils.center(dialog.getShell(), 0.6, 0.7);
		if (dialog.open() == Window.OK) {
			// The sheet property is handled only outside spreadsheet mode.
			if (!spreadsheetMode) {
				final List<java.lang.String> originalNames = dialog.getSheetNames();
				final List<java.lang.String> quotedNames = new ArrayList<java.lang.String>();
				// Each sheet name is kept in two forms: quoted if needed, and that result quoted
				// again if not already quoted. A sheet setting written in either form still
				// matches.
				final List<java.lang.String> evenQuotedNames = new ArrayList<java.lang.String>();// also contains the names quoted once more
				for (java.lang.String origName : originalNames) {
					java.lang.String quotedName = SpreadsheetUtils.quoteSheetNameIfNeeded(origName);
					quotedNames.add(quotedName);
					evenQuotedNames.add(SpreadsheetUtils.quoteSheetNameIfNotQuoted(quotedName));
				}
				java.lang.String currentSheetSetting = ((ExString)propertySource.getPropertyValue(SHEET_PROPERTY)).getValue();
				// For example, with sheets named A and B: if the sheet property is blank or holds
				// A or B in either quoted form, it is replaced by the selected sheet. Any other
				// value is left as it is.
				if (StringUtils.isEmpty(currentSheetSetting) || quotedNames.contains(currentSheetSetting) || evenQuotedNames.contains(currentSheetSetting)) {// if sheet setting is empty or names one of the sheets, set it to selected sheet
					java.lang.String selectedSheet = dialog.getSelectedSheet();// may be null
					if (selectedSheet != null) {
						propertySource.setPropertyValue(SHEET_PROPERTY, new ExString(selectedSheet));
					}
				}
			}
			// The edited mapping is returned as a new ExString in both modes.
			return new ExString(dialog.getMapping());
		}
		// If the dialog is cancelled, the current value is returned unchanged.
		return getValue();
	}

}
