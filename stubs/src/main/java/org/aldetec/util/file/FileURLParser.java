// Stands in for the engine's file URL parser (org.aldetec.util.file.FileURLParser).
package org.aldetec.util.file;

/**
 * Splits file addresses written with the engine's nesting: <code>scheme:(inner)rest</code>.
 */
public class FileURLParser {

	/**
	 * Drops a proxy written into the address: "http:(proxy://host:3128)//server/a.wsdl" gives
	 * "http://server/a.wsdl"; other addresses are returned as they are.
	 */
	public static String getOuterAddress(String url) {
		return url.replaceFirst("^([A-Za-z][A-Za-z0-9+.-]*:)\\(proxy://[^)]*\\)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
