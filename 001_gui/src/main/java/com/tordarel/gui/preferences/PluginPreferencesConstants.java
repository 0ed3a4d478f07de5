/*
 * Holds, in one static field, the JMX port that a plug-in sets and the core reads when it starts a
 * graph.
 */
package com.tordarel.gui.preferences;

/**
 * Settings that plug-ins hand to the core.
 */
public final class PluginPreferencesConstants {

	/**
	 * Volatile, so a port set on one thread is seen by graph starts on other threads. The default
	 * 0 means no JMX publishing.
	 */
	private static volatile int jmxPort;

	private PluginPreferencesConstants() {
	}

	/**
	 * Sets the port on which a started graph publishes its tracking over JMX; 0 for none.
	 */
	public static void setJmxPort(int port) {
		jmxPort = port;
	}

	/**
	 * The port on which a started graph publishes its tracking over JMX; 0 for none.
	 */
	public static int getJmxPort() {
		return jmxPort;
	}
}
