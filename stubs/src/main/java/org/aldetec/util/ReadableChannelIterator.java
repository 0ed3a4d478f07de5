// Stands in for the engine's iterator over the files of a file URL (org.aldetec.util.ReadableChannelIterator).
package org.aldetec.util;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.aldetec.data.Defaults;
import org.aldetec.util.file.WcardPattern;

/**
 * The files named by a file URL with wildcards and several patterns.
 */
public class ReadableChannelIterator {

	private final URL contextURL;
	private final String fileURL;
	private List<String> files;

	/**
	 * @param inputPort the input port of port-reading URLs, unused here
	 * @param contextURL the context of relative names
	 * @param fileURL the file URL
	 */
	public ReadableChannelIterator(Object inputPort, URL contextURL, String fileURL) {
		this.contextURL = contextURL;
		this.fileURL = fileURL;
	}

	/**
	 * Expands the file URL.
	 * @throws IOException when it is no URL
	 */
	public void init() throws IOException {
		WcardPattern pattern = new WcardPattern();
		pattern.setParent(contextURL);
		pattern.addPattern(fileURL, Defaults.DEFAULT_PATH_SEPARATOR_REGEX);
		files = pattern.filenames();
	}

	/**
	 * @return the names of the files, after {@link #init()}
	 */
	public Iterator<String> getFileIterator() {
		return files.iterator();
	}
}
