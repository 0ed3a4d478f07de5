package com.tordarel.gui.jmx.model;

import java.text.NumberFormat;

/**
 * Formats integer number to readable memory unit (e.g. 8B, 125KB, 2MB, ...).
 */
public class ByteSizeFormatter {
	private static String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };

	private static NumberFormat numberFormat = NumberFormat.getIntegerInstance();

	private ByteSizeFormatter() {

	}

	/**
	 * @see {@link ByteSizeFormatter#format(long, String, int)}
	 * */
	public static String format(long size, String template) {
		return format(size, template, -1);
	}

	/**
	 * @param template
	 *            template in which the %V and %B are substituted by size
	 *            value and unit (e.g. 35 KB)
	 * @param maxExponent
	 *            the size is converted to the next unit registered in
	 *            {@link ByteSizeFormatter#units} variable only while it is not
	 *            less than 1024^maxExponent; if this value is not positive, the
	 *            size practically stays in 'B'.
	 */
	public static String format(long size, String template, int maxExponent) {
		// With maxExponent 1, 2048 is divided once and gives "2" with "KB". A non-positive
		// maxExponent makes the limit Long.MAX_VALUE, so every size stays in B.
		long divideFactor = (maxExponent > 0) ? (long) Math.pow(1024, maxExponent) : Long.MAX_VALUE;
		// Stops before the last unit; a size still too large after four divisions is shown in TB.
		for (int unitIndex = 0; unitIndex < units.length - 1; unitIndex++) {
			if (size < divideFactor) {
				return template.replaceAll("%V", numberFormat.format(size)).replaceAll("%B", units[unitIndex]);
			} else {
				size = size / 1024;
			}
		}
		return template.replaceAll("%V", numberFormat.format(size)).replaceAll("%B", units[units.length - 1]);
	}
}
