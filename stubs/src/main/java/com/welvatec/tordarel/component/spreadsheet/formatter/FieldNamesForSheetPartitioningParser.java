// Stands in for the engine's parser of a sheet setting that partitions records by fields
// (com.welvatec.tordarel.component.spreadsheet.formatter.FieldNamesForSheetPartitioningParser).
package com.welvatec.tordarel.component.spreadsheet.formatter;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.data.Defaults;

/**
 * A sheet setting naming fields (<code>$country,$city</code>): each record goes to the sheet
 * named by its values of these fields.
 */
public class FieldNamesForSheetPartitioningParser {

	/**
	 * @param setting a sheet setting, may be null
	 * @return whether it names a field
	 */
	public static boolean hasSomeFieldNames(String setting) {
		return setting != null && parseFieldNames(setting).length > 0;
	}

	/**
	 * @param setting a sheet setting
	 * @return the names of the fields it names, in order
	 */
	public static String[] parseFieldNames(String setting) {
		List<String> names = new ArrayList<String>();
		for (String item : setting.split(",")) { //$NON-NLS-1$
			if (item.trim().startsWith(Defaults.CLOVER_FIELD_INDICATOR)) {
				names.add(item.trim().substring(1));
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @param fieldNames names of fields
	 * @return the sheet setting naming them
	 */
	public static String createSheetNameString(String[] fieldNames) {
		StringBuilder setting = new StringBuilder();
		for (String name : fieldNames) {
			setting.append(setting.length() > 0 ? "," : "").append(Defaults.CLOVER_FIELD_INDICATOR).append(name); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return setting.toString();
	}
}
