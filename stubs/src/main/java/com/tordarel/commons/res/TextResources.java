// Stands in for the commons library's set of localised texts, the type handed out by the
// designer's GraphEditor.getResources().
package com.tordarel.commons.res;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of one resource bundle; a key missing from the bundle gives its default text.
 */
public class TextResources {

	private final ResourceBundle bundle;

	/**
	 * @param bundleName the base name of the bundle
	 * @param classLoader the loader that finds the bundle
	 */
	public TextResources(String bundleName, ClassLoader classLoader) {
		ResourceBundle found;
		try {
			found = ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), classLoader);
		} catch (MissingResourceException e) {
			found = null;
		}
		this.bundle = found;
	}

	/**
	 * @param key the key of the text
	 * @param defaultText the text used when the bundle has no such key
	 * @return the text
	 */
	public TextResource createText(String key, String defaultText) {
		String text = defaultText;
		if (bundle != null && bundle.containsKey(key)) {
			text = bundle.getString(key);
		}
		return new TextResource(key, text);
	}
}
