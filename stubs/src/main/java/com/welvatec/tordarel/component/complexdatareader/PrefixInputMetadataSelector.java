// Stands in for the engine's class com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector:
// the key and value format of its prefix rules, as the state-machine editor reads and rewrites them.
package com.welvatec.tordarel.component.complexdatareader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chooses the metadata of the next record by the prefix it starts with. Each rule is one property:
 * the key "rule:&lt;previous state&gt;:&lt;order&gt;:&lt;type&gt;:&lt;prefix&gt;" (previous state and
 * order may be empty), the value the number of the next state.
 */
public class PrefixInputMetadataSelector {

	private static final Pattern KEY = Pattern.compile("rule:(\\d*):(\\d*):(\\w+):(.*)", Pattern.DOTALL); //$NON-NLS-1$

	private static Matcher key(String key) {
		Matcher m = KEY.matcher(key == null ? "" : key); //$NON-NLS-1$
		return m.matches() ? m : null;
	}

	/** @return the key of a new rule: any previous state, no order, an empty string prefix */
	public static String propertyKeyCreate() {
		return "rule:::STRING:"; //$NON-NLS-1$
	}

	/** @return the value of a new rule: state 0 */
	public static String propertyValueCreate() {
		return "0"; //$NON-NLS-1$
	}

	/** @return whether the key is a rule key */
	public static boolean propertyKeyCheck(String key) {
		return key(key) != null;
	}

	/** @return whether the value names a next state */
	public static boolean propertyValueCheck(String value) {
		return value != null && value.matches("\\d+"); //$NON-NLS-1$
	}

	/** @return the prefix of a rule key, null for another key */
	public static String propertyKeyGetPrefix(String key) {
		Matcher m = key(key);
		return m == null ? null : m.group(4);
	}

	/** @return the previous state of a rule key, "" for any state, null for another key */
	public static String propertyKeyGetPrevState(String key) {
		Matcher m = key(key);
		return m == null ? null : m.group(1);
	}

	/** @return the key with the previous state replaced (a negative state means any state) */
	public static String propertyKeyModifyPrevState(String key, int prevState) {
		Matcher m = key(key);
		return m == null ? key : "rule:" + (prevState < 0 ? "" : String.valueOf(prevState)) + ":" + m.group(2) + ":" + m.group(3) + ":" + m.group(4); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** @return the key with the given order */
	public static String propertyKeySetOrder(String key, int order) {
		Matcher m = key(key);
		return m == null ? key : "rule:" + m.group(1) + ":" + order + ":" + m.group(3) + ":" + m.group(4); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** @return the value naming the given next state */
	public static String propertyValueModifyNextState(String value, int nextState) {
		return String.valueOf(nextState);
	}
}
