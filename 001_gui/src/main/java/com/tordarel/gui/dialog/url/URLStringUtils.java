/*
 * Static helpers for address text: one resolves ${PARAM} references through a graph's resolver,
 * and one turns backslashes into '/'.
 */
package com.tordarel.gui.dialog.url;

import com.tordarel.gui.model.ETLGraph;

import org.aldetec.util.property.RefResFlag;

/**
 * Helpers for the URL texts of the URL dialog.
 */
public class URLStringUtils {

	private URLStringUtils() {
	}

	/**
	 * @param graph the graph whose parameters the URL names, may be null
	 * @param url a URL or path, may hold ${PARAM} references
	 * @return the URL with the references resolved
	 */
	public static String resolveRef(ETLGraph graph, String url) {
		// Without a graph the text comes back unchanged, so its references stay literal.
		return graph == null ? url : graph.getRefResolver().resolveRef(url, RefResFlag.SPEC_CHARACTERS_OFF);
	}

	/**
	 * @param path a file path
	 * @return the path with '/' as the only separator
	 */
	public static String normalizeFilePath(String path) {
		// Turns "C:\data\in.csv" into "C:/data/in.csv"; the prefix test in URLDialog.toRelative
		// depends on both sides being normalized this way.
		return path.replace('\\', '/');
	}
}
