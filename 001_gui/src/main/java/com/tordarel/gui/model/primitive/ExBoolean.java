/*
 * Immutable boolean property value whose equals and hashCode follow the value.
 */
package com.tordarel.gui.model.primitive;

/**
 * A yes/no property value.
 */
public class ExBoolean {

	private final boolean value;

	/**
	 * @param value the value
	 */
	public ExBoolean(boolean value) {
		this.value = value;
	}

	/**
	 * @param text "true" in any case for yes, anything else for no
	 */
	public ExBoolean(String text) {
		// Trimmed before parsing, so " TRUE " gives true, while null or any other text such as
		// "yes" gives false.
		this.value = Boolean.parseBoolean(text == null ? null : text.trim());
	}

	/**
	 * @return the value
	 */
	public boolean getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ExBoolean && value == ((ExBoolean) obj).value;
	}

	@Override
	public int hashCode() {
		return value ? 1 : 0;
	}

	@Override
	public String toString() {
		return Boolean.toString(value);
	}
}
