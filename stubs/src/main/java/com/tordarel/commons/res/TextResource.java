// Stands in for the commons library's localised text (com.tordarel.commons.res.TextResource).
package com.tordarel.commons.res;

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
}
