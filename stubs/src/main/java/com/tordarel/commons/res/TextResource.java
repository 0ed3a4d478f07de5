// Stands in for the commons library's localised text (com.tordarel.commons.res.TextResource).
package com.tordarel.commons.res;

import java.text.MessageFormat;

/**
 * A text looked up by key in a resource bundle, with a default when the key is missing.
 */
public class TextResource {

	private final String key;
	private final String text;

	/**
	 * @param key the key of the text
	 * @param text the localised text
	 */
	public TextResource(String key, String text) {
		this.key = key;
		this.text = text;
	}

	/**
	 * @return the key of the text
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the localised text
	 */
	@Override
	public String toString() {
		return text;
	}

	/**
	 * @param arguments the values of the text's {0}, {1} … placeholders
	 * @return the localised text with the values filled in
	 */
	public String toString(Object[] arguments) {
		return MessageFormat.format(text, arguments);
	}
}
