// Stands in for the commons library's exception helpers (com.tordarel.commons.utils.ExceptionUtils).
package com.tordarel.commons.utils;

import java.lang.reflect.InvocationTargetException;

/**
 * Texts of exceptions.
 */
public class ExceptionUtils {

	/**
	 * @param throwable an exception
	 * @param separator the text between the messages of an exception and its causes
	 * @param skipWrappers whether exceptions that only wrap another are left out
	 * @return the messages of the exception and its causes
	 */
	public static String exceptionChainToString(Throwable throwable, String separator, boolean skipWrappers) {
		StringBuilder text = new StringBuilder();
		for (Throwable t = throwable; t != null; t = t.getCause()) {
			if (skipWrappers && t instanceof InvocationTargetException && t.getCause() != null) {
				continue;
			}
			if (text.length() > 0) {
				text.append(separator);
			}
			text.append(t.getMessage() != null ? t.getMessage() : t.getClass().getName());
		}
		return text.toString();
	}
}
