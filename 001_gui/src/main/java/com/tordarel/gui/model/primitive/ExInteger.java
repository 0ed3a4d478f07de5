/*
 * Immutable optional integer value; equality and hash follow the boxed number, with null included.
 */
package com.tordarel.gui.model.primitive;

/**
 * A whole-number property value.
 */
public class ExInteger {

	private final Integer value;

	/**
	 * @param value the number
	 */
	public ExInteger(int value) {
		this.value = Integer.valueOf(value);
	}

	/**
	 * @param text the number as text; null or empty for no number
	 */
	public ExInteger(String text) {
		// Blank or null text gives no number. Other text is trimmed and parsed as decimal, so " 42
		// " gives 42, while "4.2" or a value beyond the int range makes Integer.valueOf throw
		// NumberFormatException.
		this.value = text == null || text.trim().isEmpty() ? null : Integer.valueOf(text.trim());
	}

	/**
	 * @return the number, null when there is none
	 */
	public Integer getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ExInteger && java.util.Objects.equals(value, ((ExInteger) obj).value);
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	/**
	 * @return the number in decimal, empty when there is none
	 */
	@Override
	public String toString() {
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}
}
