package com.tordarel.gui.jmx.model;

import java.text.NumberFormat;

public class String {
	private static java.lang.String[] UNITS = new java.lang.String[] {"B", "KB", "MB", "GB", "TB"};
	private static NumberFormat numberFormat = NumberFormat.getIntegerInstance();

	private String() {
		// prevent instantiation
	}

	/**
	 * Formats given value as byte counter string without a conversion limit.
	 * 
	 * @param value number of bytes
	 * @param template string template for result string, which contains %B which
	 * 		will be substituted by unit and %V which will be value
	 */
	public static java.lang.String format(long value, java.lang.String template) {
		return format(value, template, -1);
	}

	/**
	 * Formats given value as byte counter string. The value is divided by 1024
	 * until it is lower than 1024^power (or the largest unit is reached).
	 * 
	 * @param value number of bytes
	 * @param template string template for result string, which contains %B which
	 * 		will be substituted by unit and %V which will be value
	 * @param power power of 1024 used as the limit for the shown value;
	 * 		non-positive means no limit
	 */
	public static java.lang.String format(long value, java.lang.String template, int power) {
		long limit;
		if (power > 0) {
			limit = (long) Math.pow(1024, power);
		} else {
			// Without a limit nearly any value, and every negative one, stays in bytes.
			limit = Long.MAX_VALUE;
		}
		// Stops before the last unit, so whatever remains after four divisions is shown in TB
		// however large.
		for (int i = 0; i < UNITS.length - 1; i++) {
			if (value < limit) {
				return template
				.replaceAll("%V", numberFormat.format(value))
				.replaceAll("%B", UNITS[i]);
			}
			// Integer division truncates; with power 1, 3000000 becomes 2929, then 2, giving "2
			// MB".
			value /= 1024;
		}
		return template
				.replaceAll("%V", numberFormat.format(value))
				.replaceAll("%B", UNITS[UNITS.length - 1]);
	}
}
