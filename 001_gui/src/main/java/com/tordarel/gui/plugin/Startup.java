package com.tordarel.gui.plugin;

/**
 * Told once when the designer starts; registered under the extension point
 * <code>com.tordarel.gui.startups</code>.
 */
public interface Startup {

	/**
	 * Called once when the designer starts.
	 */
	void start();
}
