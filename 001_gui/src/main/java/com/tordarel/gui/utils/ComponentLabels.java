/*
 * Maps a camel-case component key to the display name from the component definition.
 */
package com.tordarel.gui.utils;

import com.tordarel.gui.plugin.ComponentDefinition;

/**
 * Names of component types for the user, as their component definitions give them.
 */
public class ComponentLabels {

	/**
	 * @param key the component type in camel case, e.g. <code>jsonReader</code> for <code>JSON_READER</code>
	 * @return the name of the component type, or the key when no definition has it
	 */
	public static String getLabel(String key) {
		// An underscore is inserted only between a lowercase and an uppercase letter. So
		// "httpURLReader" becomes "HTTP_URLREADER", while "jsonReader" becomes "JSON_READER".
		ComponentDefinition definition = ComponentDefinition.get(key.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase()); //$NON-NLS-1$ //$NON-NLS-2$
		return definition != null ? definition.getName() : key;
	}
}
