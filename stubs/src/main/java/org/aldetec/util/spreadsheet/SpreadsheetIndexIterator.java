// Stands in for the engine's iterator over the sheets a sheet setting names (org.aldetec.util.spreadsheet.SpreadsheetIndexIterator).
package org.aldetec.util.spreadsheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

/**
 * The indexes of the sheets a sheet setting names, in the setting's order: quoted names, names
 * with wildcards, indexes and index ranges (<code>1-3</code>), separated by commas.
 */
public class SpreadsheetIndexIterator implements Iterator<Integer> {

	private final Iterator<Integer> indexes;

	/**
	 * @param sheetNames the names of the sheets, by index
	 * @param setting the sheet setting
	 * @param first the first index considered
	 * @param last the last index considered
	 * @throws NoSuchElementException when the setting names nothing sensible
	 */
	public SpreadsheetIndexIterator(List<String> sheetNames, String setting, int first, int last) {
		List<Integer> result = new ArrayList<Integer>();
		for (String item : split(setting)) {
			if (SpreadsheetUtils.isQuoted(item)) {
				add(result, sheetNames.indexOf(SpreadsheetUtils.unquote(item)), first, last);
			} else if (item.matches("\\d+")) { //$NON-NLS-1$
				add(result, Integer.parseInt(item), first, last);
			} else if (item.matches("\\d+-\\d+")) { //$NON-NLS-1$
				String[] range = item.split("-"); //$NON-NLS-1$
				for (int i = Integer.parseInt(range[0]); i <= Integer.parseInt(range[1]); i++) {
					add(result, i, first, last);
				}
			} else if (item.length() > 0) {
				Pattern pattern = Pattern.compile(Pattern.quote(item).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				for (int i = 0; i < sheetNames.size(); i++) {
					if (pattern.matcher(sheetNames.get(i)).matches()) {
						add(result, i, first, last);
					}
				}
			}
		}
		if (result.isEmpty()) {
			throw new NoSuchElementException(setting);
		}
		indexes = result.iterator();
	}

	private static void add(List<Integer> result, int index, int first, int last) {
		if (index >= first && index <= last) {
			result.add(Integer.valueOf(index));
		}
	}

	static List<String> split(String setting) {
		List<String> items = new ArrayList<String>();
		StringBuilder item = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < setting.length(); i++) {
			char c = setting.charAt(i);
			if (c == '"' && (i == 0 || setting.charAt(i - 1) != '\\')) {
				quoted = !quoted;
			}
			if (c == ',' && !quoted) {
				items.add(item.toString().trim());
				item.setLength(0);
			} else {
				item.append(c);
			}
		}
		items.add(item.toString().trim());
		return items;
	}

	@Override
	public boolean hasNext() {
		return indexes.hasNext();
	}

	@Override
	public Integer next() {
		return indexes.next();
	}
}
