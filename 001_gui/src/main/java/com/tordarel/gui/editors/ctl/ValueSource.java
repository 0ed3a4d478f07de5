package com.tordarel.gui.editors.ctl;

/**
 * Gives a value the CTL editors need, read when asked.
 */
public interface ValueSource {

	/**
	 * @return the value
	 */
	String getValue();
}
