/*
 * Edits a component's mapping string through the spreadsheet mapping dialog. The constructor reads
 * the component's properties once. From them it decides whether the component is a spreadsheet
 * writer, which file URL the dialog previews, the password and the write-mode flags. Writers use
 * the template URL and fall back to fileURL. openDialogBox resolves that URL against the project
 * and opens the dialog with these values. It returns the new mapping, and for components other
 * than writers it may also update the sheet property.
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

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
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

/**
 * Cell editor opening the spreadsheet mapping dialog for file based components.
 */
public class DataSourceCellEditor extends EditableDialogCellEditor {

   /**
    * Pattern of the file to preview. It is null when there is nothing to preview, and the dialog
    * then gets a null project URL.
    */
   private String fileUrl = null;
   /**
    * Only read for components that are not spreadsheet writers, so it stays null for writers.
    */
   private String password = null;

   private ETLComponent component;
   private IPropertySource propertySource;
   
   /**
    * True only for spreadsheet writers; all three flags are passed to the dialog unchanged.
    */
   private boolean isSpreadsheet = false;
   private boolean creatingNewFile = false;
   private boolean overwriting = false;

   private static final String SHEET_PROPERTY = "sheet";

   /**
    * Constructs data source cell editor for the given property source.
    *
    * @param parent
    * @param propertySource
    */
   public DataSourceCellEditor(Composite parent, IPropertySource propertySource) {
      super(parent, ExString.class);

      this.propertySource = propertySource;
	  // The editable value is cast to ETLComponent, so the property source must wrap a component.
	  this.component = (ETLComponent) propertySource.getEditableValue();
	  
	  if (SpreadsheetWriter.COMPONENT_TYPE.equals(component.getType().getValue())) {
		  //this is a spreadsheet writer, take the template file url
		  this.fileUrl = ((ExString) propertySource.getPropertyValue("templateFileURL")).getValue(RefResFlag.SPEC_CHARACTERS_OFF);
		  SpreadsheetWriteMode writeMode = SpreadsheetWriteMode.valueOfIgnoreCase(((ExString) propertySource.getPropertyValue("writeMode")).getValue());
		  if (writeMode.isCreatingNewFile()) {
			  creatingNewFile = true;
		  } else {
			  creatingNewFile = false;
		  }
		  // This flag is only ever set to true, so it stays false unless the write mode
		  // overwrites.
		  if (writeMode.isOverwritingSheetOrFile()) {
			  overwriting = true;
		  }
		  isSpreadsheet = true;
	  } else {
		  //this is not a spreadsheet writer, take the password
		  this.password = ((ExString) propertySource.getPropertyValue("password")).getValue(RefResFlag.SPEC_CHARACTERS_OFF);
	  }
	  
	  // Reached for components that are not writers, and for writers whose template URL value is
	  // null.
	  if (fileUrl == null) {
		  fileUrl = ((ExString) propertySource.getPropertyValue("fileURL")).getValue(RefResFlag.SPEC_CHARACTERS_OFF);
		  
		  if (isSpreadsheet) {
			  String currentWriteMode = "";
			  // An unset writeMode property is read as an empty string.
			  if(propertySource.isPropertySet("writeMode")){
				  currentWriteMode = ((ExString) propertySource.getPropertyValue("writeMode")).getValue();
			  }
			  SpreadsheetWriteMode writeMode = SpreadsheetWriteMode.valueOfIgnoreCase(currentWriteMode);
			  // In-memory and stream modes produce no file on disk, so there is nothing to
			  // preview.
			  if(writeMode == SpreadsheetWriteMode.CREATE_FILE_IN_MEMORY || writeMode == SpreadsheetWriteMode.CREATE_FILE_IN_STREAM){
				  fileUrl = null; // no file url in these write modes
			  }
		  }
	  }
   }

   /**
    * Opens the spreadsheet mapping dialog.
    *
    * @see EditableDialogCellEditor#openDialogBox(Control)
    */
   @Override
   protected Object openDialogBox(Control control) {
	   // Stays null when there is no URL, nothing matches, wildcards are unsupported, or
	   // resolution fails; the dialog opens in every case.
	   URL projectURL = null;
	   try {
		   if(fileUrl != null){
			   // The URL may hold wildcards and several paths joined by the default path
			   // separator, all resolved relative to the project URL.
			   WcardPattern pattern = new WcardPattern();
			   pattern.setParent(component.getGraph().getProjectURL());
			   pattern.addPattern(fileUrl, Defaults.DEFAULT_PATH_SEPARATOR_REGEX);
			   try {
				   List<String> filenames = pattern.filenames();
				   if (filenames.size() > 0) {
					   // we take only the first filename matched (if user specified some wildcards)
					   projectURL = FileUtils.getFileURL(component.getGraph().getProjectURL(), filenames.get(0));
				   } else {
					   MessageDialog.openError(control.getShell(), "File not found", "There is no file matching pattern: " + fileUrl);
				   }
			   } catch (UnsupportedOperationException e) {
				   MessageDialog.openInformation(control.getShell(), "Wildcards not supported in a preview of server files",
						   "Preview on server files will show empty data because the file URL contains wildcard characters.\n\n" +
								   "Wildcard characters in URL are supported server-side, but they are not currently supported client-side. " +
								   "Therefore, the graph will run without any problems server-side, but an empty preview of an Excel file " +
								   "will be displayed in the spreadsheet mapping editor.");
			   }
		   }
	   } catch (IOException e) {
		   // Thrown by pattern expansion or URL resolution; the dialog still opens afterwards with
		   // no file.
		   MessageDialog.openError(control.getShell(), "Error", "Malformed input file URL: " + fileUrl + "\n\nException detail:\n" + e);
	   }

      // Assumes the current value is a non-null ExString.
      final String value = ((ExString)getValue()).toString();
      final SpreadsheetMappingDialog dialog = new SpreadsheetMappingDialog(control.getShell(),
              component, projectURL, password, value, propertySource, isSpreadsheet, creatingNewFile, overwriting);
      dialog.create();
      ShellUtils.center(dialog.getShell(), 0.6, 0.7);

      if (dialog.open() == Dialog.OK) {
    	  
    	  //the Sheet property is updated only for components other than the spreadsheet writer
    	  if(!isSpreadsheet){
    		  
        	  // Each name is kept in two forms, quoted only if needed and then normalised to
        	  // quoted, so a stored sheet value matches in either form.
        	  List<String> sheetNames = dialog.getSheetNames();
        	  // cache the quoted forms of the sheet names
        	  List<String> quotedNames = new ArrayList<String>();
        	  List<String> sheetNamesNotQuotedForLookup = new ArrayList<String>();
        	  for (String sheetName : sheetNames) {
        		  String quoted = SpreadsheetUtils.quoteSheetNameIfNeeded(sheetName);
        		  quotedNames.add(quoted);
        		  sheetNamesNotQuotedForLookup.add(SpreadsheetUtils.quoteSheetNameIfNotQuoted(quoted));
        	  }
        	  
        	  final String initialSelectedSheet = ((ExString) propertySource.getPropertyValue(SHEET_PROPERTY)).getValue();
        	  // set sheet only if the sheet wasn't set yet or the previously selected sheet
        	  // matches a sheet name in the file
        	  if(StringUtils.isEmpty(initialSelectedSheet) || quotedNames.contains(initialSelectedSheet) ||
        			  sheetNamesNotQuotedForLookup.contains(initialSelectedSheet)){
        		  final String sheetName = dialog.getSelectedSheet();
        		  // A null selection leaves the sheet property as it was.
        		  if (sheetName != null) {
        			  propertySource.setPropertyValue(SHEET_PROPERTY, new ExString(sheetName));
        		  }
        	  }
    	  }

         // The mapping is returned for writers too; only the sheet update is skipped for them.
         return new ExString(dialog.getMapping());
      }
      // A cancelled dialog returns the current value, so nothing changes.
      return getValue(); // unchanged
   }

}
