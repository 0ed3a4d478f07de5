// Stand-in for the engine's environment-variable utilities: parsing of a variable definition list.
package org.aldetec.util.exec;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses definitions such as <code>PATH+="/opt/bin";LANG="C"</code> (entries split by ';').
 */
public class EnvironmentVariablesUtils {

	private static final Pattern ENTRY = Pattern.compile("\\s*([^=+;\\s]+)\\s*(\\+=|=\\+|=)\\s*(\"([^\"]*)\"|([^;]*?))\\s*(;|$)"); //$NON-NLS-1$

	/**
	 * How a value is joined to the current one; toString gives the operator.
	 */
	public enum AssignmentType {
		/** Replaces the value. */
		NORMAL("="), //$NON-NLS-1$
		/** Appends to the value. */
		APPEND("+="), //$NON-NLS-1$
		/** Prepends to the value. */
		PREPEND("=+"); //$NON-NLS-1$

		private final String operator;

		AssignmentType(String operator) {
			this.operator = operator;
		}

		@Override
		public String toString() {
			return operator;
		}
	}

	/**
	 * One variable change: value and assignment type.
	 */
	public static class EnvironmentVariableUpdate {
		/** The value. */
		public String value;
		/** The assignment. */
		public AssignmentType assignmentType;

		public EnvironmentVariableUpdate(String value, AssignmentType assignmentType) {
			this.value = value;
			this.assignmentType = assignmentType;
		}
	}

	/**
	 * A definition that can't be parsed.
	 */
	public static class InvalidEnvironmentVariableDefinition extends Exception {
		private static final long serialVersionUID = 1L;

		public InvalidEnvironmentVariableDefinition(String message) {
			super(message);
		}
	}

	/**
	 * Puts one {@link EnvironmentVariableUpdate} per entry of the definition into the map, in order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setEnvironmentVariables(Map variables, String definition) throws InvalidEnvironmentVariableDefinition {
		Matcher m = ENTRY.matcher(definition);
		int end = 0;
		while (end < definition.length() && m.find(end) && m.start() == end) {
			AssignmentType type = AssignmentType.NORMAL;
			for (AssignmentType t : AssignmentType.values()) {
				if (t.operator.equals(m.group(2))) {
					type = t;
				}
			}
			variables.put(m.group(1), new EnvironmentVariableUpdate(m.group(4) != null ? m.group(4) : m.group(5), type));
			end = m.end();
		}
		if (end < definition.trim().length()) {
			throw new InvalidEnvironmentVariableDefinition(definition);
		}
	}
}
