// Stands in for the engine's component com.welvatec.tordarel.component.complexdatareader.ComplexDataReader:
// only its reading of the state metadata attribute.
package com.welvatec.tordarel.component.complexdatareader;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader of records of several metadata, chosen by a state machine.
 */
public class ComplexDataReader {

	/**
	 * Reads the state metadata attribute: one line per state, a metadata id optionally followed by
	 * ':' and the state's name. Returns two lists of equal length, the ids and the names (null when
	 * a line has none).
	 */
	public static List[] parseMetadataList(String text) {
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (String line : text.split("\\r?\\n")) { //$NON-NLS-1$
			if (line.trim().isEmpty()) {
				continue;
			}
			int colon = line.indexOf(':');
			ids.add((colon < 0 ? line : line.substring(0, colon)).trim());
			names.add(colon < 0 ? null : line.substring(colon + 1));
		}
		return new List[] { ids, names };
	}
}
