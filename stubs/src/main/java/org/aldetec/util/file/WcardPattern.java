// Stands in for the engine's expansion of file URL patterns (org.aldetec.util.file.WcardPattern).
package org.aldetec.util.file;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * File URLs with the wildcards <code>*</code> and <code>?</code> in their file names, expanded to
 * the local files they match. Wildcards in other than local files can't be expanded here.
 */
public class WcardPattern {

	private final List<String> patterns = new ArrayList<String>();
	private URL parent;

	/**
	 * @param parent the context of relative patterns
	 */
	public void setParent(URL parent) {
		this.parent = parent;
	}

	/**
	 * @param pattern one or more patterns
	 * @param separatorRegex the separator of several patterns
	 */
	public void addPattern(String pattern, String separatorRegex) {
		for (String part : pattern.split(separatorRegex)) {
			if (part.trim().length() > 0) {
				patterns.add(part.trim());
			}
		}
	}

	/**
	 * @return the names of the files matched, in pattern order; a pattern with no wildcard stays as written
	 * @throws IOException when a pattern is no URL
	 * @throws UnsupportedOperationException when a pattern with wildcards names no local file
	 */
	public List<String> filenames() throws IOException {
		List<String> names = new ArrayList<String>();
		for (String pattern : patterns) {
			if (pattern.indexOf('*') < 0 && pattern.indexOf('?') < 0) {
				names.add(pattern);
				continue;
			}
			URL url = FileUtils.getFileURL(parent, pattern.replace("*", "%2A").replace("?", "%3F")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (!"file".equals(url.getProtocol())) { //$NON-NLS-1$
				throw new UnsupportedOperationException(pattern);
			}
			File file = FileUtils.convertUrlToFile(url);
			Pattern name = Pattern.compile(file.getName().replace(".", "\\.").replace("?", ".").replace("*", ".*")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			File[] files = file.getParentFile().listFiles();
			if (files != null) {
				java.util.Arrays.sort(files);
				for (File candidate : files) {
					if (candidate.isFile() && name.matcher(candidate.getName()).matches()) {
						names.add(candidate.getPath());
					}
				}
			}
		}
		return names;
	}
}
