// Stand-in for the engine's EmailReader component: its standard fields and the parsing of its mapping.
package com.welvatec.tordarel.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aldetec.exception.ComponentNotReadyException;

/**
 * Fields of a read message and the mapping of message parts to the two output ports.
 */
public class EmailReader {

	/** Standard fields of a message (port 0). */
	public static final List<String> fixedContentMetadata = Arrays.asList("Subject", "From", "To", "Cc", "Bcc", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Date", "Message-ID", "Message"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** Standard fields of an attachment (port 1). */
	public static final List<String> fixedAttachmentMetadata = Arrays.asList("Filename", "MimeType", "Size", "Content"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Parses <code>content|attachments</code>, each part a ';'-separated list of
	 * <code>field=source</code>, into two maps from source to output field.
	 */
	public static List<Map<String, String>> parseMappingString(String mapping) throws ComponentNotReadyException {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		String[] parts = mapping.split("\\|", -1); //$NON-NLS-1$
		if (parts.length > 2) {
			throw new ComponentNotReadyException("Invalid mapping: " + mapping); //$NON-NLS-1$
		}
		for (int i = 0; i < 2; i++) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (String entry : i < parts.length ? parts[i].split(";") : new String[0]) { //$NON-NLS-1$
				if (entry.trim().length() == 0) {
					continue;
				}
				int eq = entry.indexOf('=');
				if (eq < 1) {
					throw new ComponentNotReadyException("Invalid mapping entry: " + entry); //$NON-NLS-1$
				}
				map.put(entry.substring(eq + 1).trim(), entry.substring(0, eq).trim());
			}
			result.add(map);
		}
		return result;
	}
}
