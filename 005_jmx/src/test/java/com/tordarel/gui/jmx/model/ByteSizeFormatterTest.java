/*
 * Checks ByteSizeFormatter.format against expected strings. The numbers are built with the default
 * locale's integer format, so the grouping separators match the machine that runs the test.
 */
package com.tordarel.gui.jmx.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.NumberFormat;

import org.junit.jupiter.api.Test;

class ByteSizeFormatterTest {

	private static String number(long value) {
		return NumberFormat.getIntegerInstance().format(value);
	}

	@Test
	void unitFollowsTheLimitAndTheLastUnitCaps() {
		assertEquals(number(1023) + " B", ByteSizeFormatter.format(1023, "%V %B", 1));
		assertEquals("2 MB", ByteSizeFormatter.format(3000000, "%V %B", 1));
		assertEquals(number(3000000) + " B", ByteSizeFormatter.format(3000000, "%V %B"));
		// 1L << 52 bytes is 2^12 = 4096 TB, and TB is the last unit, so larger values stay in it.
		assertEquals(number(4096) + " TB", ByteSizeFormatter.format(1L << 52, "%V %B", 1));
	}
}
