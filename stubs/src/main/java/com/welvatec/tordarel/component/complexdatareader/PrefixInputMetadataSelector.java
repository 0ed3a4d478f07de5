// Stands in for the engine's class com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector:
// the key and value format of its prefix rules and their types, as the state-machine editor reads and rewrites them.
package com.welvatec.tordarel.component.complexdatareader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chooses the metadata of the next record by the prefix it starts with. Each rule is one property:
 * the key "rule:&lt;previous state&gt;:&lt;order&gt;:&lt;type&gt;:&lt;prefix&gt;" (previous state and
 * order may be empty), the value the number of the next state.
 */
public class PrefixInputMetadataSelector extends AbstractInputMetadataSelector {

	/**
	 * How the prefix of a rule is matched; the key holds the constant's name.
	 */
	public enum RuleType {
		/** the prefix is text */
		TEXT("Text"), //$NON-NLS-1$
		/** the prefix is bytes written as hexadecimal digits */
		BINARY("Binary"), //$NON-NLS-1$
		/** the prefix is a regular expression */
		REGULAR_EXPRESSION("Regular expression"); //$NON-NLS-1$

		private final String displayName;

		RuleType(String displayName) {
			this.displayName = displayName;
		}

		/** @return the display names, in the order of the constants */
		public static String[] getNames() {
			String[] result = new String[values().length];
			for (RuleType type : values()) {
				result[type.ordinal()] = type.displayName;
			}
			return result;
		}

		/** @return the type of the given ordinal */
		public static RuleType getType(int ordinal) {
			return values()[ordinal];
		}
	}

	/**
	 * One rule read from its key and value.
	 */
	public static class TransitionRule {
		private final String prefix;

		TransitionRule(String prefix) {
			this.prefix = prefix;
		}

		/** @return whether the rule matches any input, being tried only when no other rule matched */
		public boolean isFallback() {
			return prefix.isEmpty();
		}
	}

	private static final Pattern KEY = Pattern.compile("rule:(\\d*):(\\d*):(\\w+):(.*)", Pattern.DOTALL); //$NON-NLS-1$

	private static Matcher key(String key) {
		Matcher m = KEY.matcher(key == null ? "" : key); //$NON-NLS-1$
		return m.matches() ? m : null;
	}

	/** @return the key of a new rule: any previous state, no order, an empty string prefix */
	public static String propertyKeyCreate() {
		return "rule:::TEXT:"; //$NON-NLS-1$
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

	/** @return the order of a rule key, null when it has none */
	public static Integer propertyKeyGetOrder(String key) {
		Matcher m = key(key);
		return m == null || m.group(2).isEmpty() ? null : Integer.valueOf(m.group(2));
	}

	/** @return the type of a rule key, null for another key */
	public static RuleType propertyKeyGetType(String key) {
		Matcher m = key(key);
		return m == null ? null : RuleType.valueOf(m.group(3));
	}

	/** @return the display name of the type of a rule key */
	public static String propertyKeyGetTypeName(String key) {
		return RuleType.getNames()[propertyKeyGetType(key).ordinal()];
	}

	/** @return the key with the previous state replaced (a negative state or Integer.MAX_VALUE means any state) */
	public static String propertyKeyModifyPrevState(String key, int prevState) {
		Matcher m = key(key);
		return m == null ? key : "rule:" + (prevState < 0 || prevState == Integer.MAX_VALUE ? "" : String.valueOf(prevState)) + ":" + m.group(2) + ":" + m.group(3) + ":" + m.group(4); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** @return the key with the prefix replaced */
	public static String propertyKeyModifyPrefix(String key, String prefix) {
		Matcher m = key(key);
		return m == null ? key : "rule:" + m.group(1) + ":" + m.group(2) + ":" + m.group(3) + ":" + prefix; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** @return the key with the type replaced */
	public static String propertyKeyModifyType(String key, RuleType type) {
		Matcher m = key(key);
		return m == null ? key : "rule:" + m.group(1) + ":" + m.group(2) + ":" + type.name() + ":" + m.group(4); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** @return the next state a rule value names */
	public static String propertyValueGetNextState(String value) {
		return value;
	}

	/** @return the bytes written by pairs of hexadecimal digits ("0A1b" gives 0x0A, 0x1B) */
	public static byte[] hexString2byteArray(String hex) {
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	/** @return the rule of the given key and value */
	public static TransitionRule create(String key, String value) {
		return new TransitionRule(propertyKeyGetPrefix(key));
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
