/*
 * Keeps the running plug-in in a static field from start to stop, and builds platform:/plugin
 * addresses for the plug-in's own files.
 */
package com.tordarel.gui.hadoop.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the Hadoop connections.
 */
public class Activator extends AbstractUIPlugin {

	/** The symbolic name of the plug-in. */
	public static final String PLUGIN_ID = "com.tordarel.gui.hadoop"; //$NON-NLS-1$

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault already returns null while the plug-in shuts
		// down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the started plug-in
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * @return the address of a file of this plug-in, e.g. an icon for the icon registry
	 */
	public static String getResourcePath(String path) {
		// For example, "icons/hdfs.png" gives
		// "platform:/plugin/com.tordarel.gui.hadoop/icons/hdfs.png"; the path is not checked, so a
		// leading slash gives a double slash.
		return "platform:/plugin/" + PLUGIN_ID + "/" + path; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
