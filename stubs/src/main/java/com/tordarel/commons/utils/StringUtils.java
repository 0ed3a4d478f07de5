// Stands in for the commons library's string helpers (com.tordarel.commons.utils.StringUtils).
package com.tordarel.commons.utils;

/**
 * String helpers of the commons library.
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * @param s a string, may be null
	 * @return whether the string is null or empty
	 */
	public static boolean isEmpty(String s) {
		return org.aldetec.util.string.StringUtils.isEmpty(s);
	}
}
