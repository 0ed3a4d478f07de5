// Stands in for the engine's file URL parser (org.aldetec.util.file.FileURLParser).
package org.aldetec.util.file;

/**
 * Splits nested file addresses such as zip:(hdfs://CONN/a.zip)#inner.txt.
 */
public class FileURLParser {

	/**
	 * Strips archive wrappers and the inner entry from a nested address: "zip:(hdfs://C/a.zip)#x"
	 * gives "hdfs://C/a.zip"; a plain address is returned as it is.
	 */
	public static String getSimplePathOrServer(String url) {
		if (url == null) {
			return null;
		}
		int open = url.lastIndexOf(":("); //$NON-NLS-1$
		int close = url.indexOf(')', open + 2);
		if (open >= 0 && close > open) {
			return url.substring(open + 2, close);
		}
		return url;
	}

	/**
	 * Drops a proxy written into the address: "http:(proxy://host:3128)//server/a.wsdl" gives
	 * "http://server/a.wsdl"; other addresses are returned as they are.
	 */
	public static String getOuterAddress(String url) {
		return url.replaceFirst("^([A-Za-z][A-Za-z0-9+.-]*:)\\(proxy://[^)]*\\)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
