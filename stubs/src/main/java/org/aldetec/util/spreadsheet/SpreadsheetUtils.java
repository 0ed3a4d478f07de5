// Stands in for the engine's spreadsheet helpers (org.aldetec.util.spreadsheet.SpreadsheetUtils).
package org.aldetec.util.spreadsheet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Sheet names as a sheet setting writes them, and workbooks read by POI. In a sheet setting
 * names are separated by commas, numbers are sheet indexes, <code>*</code> and <code>?</code> are
 * wildcards and <code>$</code> starts a field name; a name holding any of these is quoted.
 */
public class SpreadsheetUtils {

	private static final Pattern PLAIN_NAME = Pattern.compile("[^,\"*?$\\-]*[^,\"*?$\\-0-9\\s][^,\"*?$\\-]*"); //$NON-NLS-1$

	/**
	 * How a spreadsheet writer writes its file.
	 */
	public enum SpreadsheetWriteMode {
		/** the sheet is written anew in the existing file */
		OVERWRITE_SHEET_IN_MEMORY,
		/** the records are inserted into the sheet */
		INSERT_INTO_SHEET_IN_MEMORY,
		/** the records are appended to the sheet */
		APPEND_TO_SHEET_IN_MEMORY,
		/** the file is created anew */
		CREATE_FILE_IN_MEMORY,
		/** the file is created anew and streamed */
		CREATE_FILE_IN_STREAM;

		/**
		 * @param name a mode's name in any case; empty or null for the default mode
		 * @return the mode
		 */
		public static SpreadsheetWriteMode valueOfIgnoreCase(String name) {
			if (name == null || name.trim().length() == 0) {
				return OVERWRITE_SHEET_IN_MEMORY;
			}
			return valueOf(name.trim().toUpperCase());
		}

		/**
		 * @return whether the file is created anew
		 */
		public boolean isCreatingNewFile() {
			return this == CREATE_FILE_IN_MEMORY || this == CREATE_FILE_IN_STREAM;
		}

		/**
		 * @return whether an existing sheet or file is replaced
		 */
		public boolean isOverwritingSheetOrFile() {
			return this == OVERWRITE_SHEET_IN_MEMORY || isCreatingNewFile();
		}
	}

	/**
	 * @param name a sheet name
	 * @return the name, quoted when it would otherwise mean something else in a sheet setting
	 */
	public static String quoteSheetNameIfNeeded(String name) {
		return PLAIN_NAME.matcher(name).matches() && name.trim().equals(name) ? name : quote(name);
	}

	/**
	 * @param name a sheet name, quoted or not
	 * @return the name, quoted
	 */
	public static String quoteSheetNameIfNotQuoted(String name) {
		return isQuoted(name) ? name : quote(name);
	}

	static boolean isQuoted(String name) {
		return name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static String unquote(String name) {
		return name.substring(1, name.length() - 1).replace("\\\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\\\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * @param in a workbook, XLS or XLSX
	 * @param password the password of an encrypted workbook, or null
	 * @return the workbook
	 * @throws IOException when it can't be read
	 */
	public static Workbook openWorkbook(InputStream in, String password) throws IOException {
		return WorkbookFactory.create(in, password == null || password.length() == 0 ? null : password);
	}

	/**
	 * @param workbook a workbook
	 * @return the names of its sheets, in order
	 */
	public static List<String> getSheetNames(Workbook workbook) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			names.add(workbook.getSheetName(i));
		}
		return names;
	}
}
