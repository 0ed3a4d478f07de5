// Stands in for the engine's resolver of ${PARAM} references (org.aldetec.util.property.PropertyRefResolver).
package org.aldetec.util.property;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aldetec.util.string.StringUtils;

/**
 * Replaces ${NAME} references by the values of the named properties. Values may refer to other
 * properties; a reference to an unknown property stays as written.
 */
public class PropertyRefResolver {

	private static final Pattern REFERENCE = Pattern.compile("\\$\\{([\\w.]+)\\}"); //$NON-NLS-1$

	/** More nesting than this is a cycle of references. */
	private static final int MAX_DEPTH = 32;

	private final Properties properties;

	/**
	 * @param properties the values of the references
	 */
	public PropertyRefResolver(Properties properties) {
		this.properties = properties != null ? properties : new Properties();
	}

	/**
	 * Resolves references and escape sequences.
	 * @param value a text, may be null
	 * @return the resolved text
	 */
	public String resolveRef(String value) {
		return resolveRef(value, RefResFlag.REGULAR);
	}

	/**
	 * @param value a text, may be null
	 * @param flag which resolutions to apply
	 * @return the resolved text
	 */
	public String resolveRef(String value, RefResFlag flag) {
		if (value == null) {
			return value;
		}
		String result = value;
		if (flag.resolveParameters()) {
			result = resolveParameters(result, 0);
		}
		if (flag.resolveSpecCharacters()) {
			result = StringUtils.stringToSpecChar(result);
		}
		return result;
	}

	/**
	 * Resolves the references in every value of the given properties, in place.
	 * @param props the properties to resolve
	 */
	public void resolveAll(Properties props) {
		for (String name : props.stringPropertyNames()) {
			props.setProperty(name, resolveRef(props.getProperty(name)));
		}
	}

	/**
	 * @param value a text
	 * @return whether the text holds a reference
	 */
	public static boolean containsProperty(String value) {
		return value != null && REFERENCE.matcher(value).find();
	}

	private String resolveParameters(String value, int depth) {
		Matcher matcher = REFERENCE.matcher(value);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String replacement = properties.getProperty(matcher.group(1));
			if (replacement == null) {
				replacement = matcher.group();
			} else if (depth < MAX_DEPTH) {
				replacement = resolveParameters(replacement, depth + 1);
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
