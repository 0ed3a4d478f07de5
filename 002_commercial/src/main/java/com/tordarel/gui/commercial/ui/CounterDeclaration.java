/*
 * Holds a declaration's type, name and optional value, renders it as one source line, and tests
 * names against the counter-plus-digits form.
 */
package com.tordarel.gui.commercial.ui;

import java.util.regex.Pattern;

public class CounterDeclaration {

	public String type;
	public String name;
	public Object value;
	
	private final static Pattern COUNTER_PATTERN    = Pattern.compile("counter\\d+");
	
	public boolean hasCounterName() {
		return isCounterName(name);
	}
	
	public static boolean isCounterName(String name) {
        // The whole name must match, so counter12 passes while mycounter1 and counter fail.
        return COUNTER_PATTERN.matcher(name).matches();
    }
	
	public boolean isComplete() {
		return name != null && type != null;
	}
	
	@Override
	public String toString() {
		if (!isComplete()) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		
		// For example, type int, name counter3 and value 5 give "int counter3 = 5;" plus a
		// newline.
		builder.append(type).append(' ').append(name);
		if (value != null) {
			builder.append(" = ");
			builder.append(value);
		}
		builder.append(";\n");
		
		return builder.toString();
	}
}
