// Stand-in for the engine's spell-check lookup table: only the edit-costs text format the designer reads and writes.
package com.welvatec.tordarel.lookup;

import java.util.EnumMap;
import java.util.Map;

import com.welvatec.tordarel.lookup.aspell.EditOperation;

/**
 * The edit costs of a spell-check lookup table are written as {@code OPERATION=cost} entries joined by
 * {@value #COSTS_DELIMITER}, e.g. {@code DELETE=50;SWAP=80}.
 */
public class AspellLookupTable {

	private static final String COSTS_DELIMITER = ";"; //$NON-NLS-1$
	private static final String COST_ASSIGNMENT = "="; //$NON-NLS-1$

	/**
	 * Parses the edit costs text.
	 * 
	 * @param costs the text, may be null or empty
	 * @return a modifiable map from operation to its cost, holding the operations the text names
	 * @throws IllegalArgumentException when an entry names no operation or no integer cost
	 */
	public static Map<EditOperation, Integer> parseEditCosts(String costs) {
		Map<EditOperation, Integer> result = new EnumMap<EditOperation, Integer>(EditOperation.class);
		if (costs == null) {
			return result;
		}
		for (String entry : costs.split(COSTS_DELIMITER)) {
			if (entry.trim().length() == 0) {
				continue;
			}
			String[] parts = entry.split(COST_ASSIGNMENT, 2);
			if (parts.length != 2) {
				throw new IllegalArgumentException("Invalid edit cost: " + entry); //$NON-NLS-1$
			}
			result.put(EditOperation.valueOf(parts[0].trim().toUpperCase()), Integer.valueOf(parts[1].trim()));
		}
		return result;
	}

	/**
	 * Writes the edit costs in the form {@link #parseEditCosts(String)} reads, in the operations' order.
	 * 
	 * @param costs map from operation to its cost
	 * @return the text
	 */
	public static String formatEditCosts(Map<EditOperation, Integer> costs) {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<EditOperation, Integer> entry : new EnumMap<EditOperation, Integer>(costs).entrySet()) {
			if (result.length() > 0) {
				result.append(COSTS_DELIMITER);
			}
			result.append(entry.getKey().name()).append(COST_ASSIGNMENT).append(entry.getValue());
		}
		return result.toString();
	}
}
