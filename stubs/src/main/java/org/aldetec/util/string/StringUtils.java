// Stands in for the engine's string helpers (org.aldetec.util.string.StringUtils).
package org.aldetec.util.string;

/**
 * String helpers of the engine.
 */
public class StringUtils {

	private static final String SPEC_CHARS = "\n\t\r\f\b\\"; //$NON-NLS-1$
	private static final String SPEC_CHAR_CODES = "ntrfb\\"; //$NON-NLS-1$

	private StringUtils() {
	}

	/**
	 * @param s a string, may be null
	 * @return whether the string is null or empty
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @param s a string, may be null
	 * @return whether the string is null or holds only white space
	 */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/**
	 * Makes an identifier: letters, digits and '_' only, not starting with a digit.
	 * @param name any text
	 * @return the identifier, "_" for an empty text
	 */
	public static String normalizeName(String name) {
		StringBuilder result = new StringBuilder();
		if (name != null) {
			for (char c : name.trim().toCharArray()) {
				result.append(c < 128 && Character.isLetterOrDigit(c) ? c : '_');
			}
		}
		if (result.length() == 0 || Character.isDigit(result.charAt(0))) {
			result.insert(0, '_');
		}
		return result.toString();
	}

	/**
	 * @param s a text, may be null
	 * @return the number of lines of the text, 0 for an empty one
	 */
	public static int countLines(String s) {
		if (isEmpty(s)) {
			return 0;
		}
		return s.split("\r\n|\r|\n", -1).length; //$NON-NLS-1$
	}

	/**
	 * Turns escape sequences (\n, \t, \r, \f, \b, \\) into the characters they stand for.
	 * @param s a text with escapes
	 * @return the text with real characters
	 */
	public static String stringToSpecChar(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int code = i + 1 < s.length() && c == '\\' ? SPEC_CHAR_CODES.indexOf(s.charAt(i + 1)) : -1;
			if (code >= 0) {
				result.append(SPEC_CHARS.charAt(code));
				i++;
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Turns special characters into escape sequences; the reverse of {@link #stringToSpecChar(String)}.
	 * @param s a text with real characters
	 * @return the text with escapes
	 */
	public static String specCharToString(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		for (char c : s.toCharArray()) {
			int code = SPEC_CHARS.indexOf(c);
			if (code >= 0) {
				result.append('\\').append(SPEC_CHAR_CODES.charAt(code));
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}
}
