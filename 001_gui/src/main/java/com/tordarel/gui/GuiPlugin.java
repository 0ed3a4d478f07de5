/*
 * Keeps the running plug-in as a static instance between OSGi start and stop, and writes errors to
 * its log under the plug-in id.
 */
package com.tordarel.gui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the designer core.
 */
public class GuiPlugin extends AbstractUIPlugin {

	/** The id of the plug-in. */
	public static final String PLUGIN_ID = "com.tordarel.gui"; //$NON-NLS-1$

	private static GuiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds; getDefault returns null before start and after
		// stop.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance
	 */
	public static GuiPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the id of the plug-in
	 */
	public static String getID() {
		return PLUGIN_ID;
	}

	/**
	 * Writes a status to the log of the plug-in.
	 * @param status the status
	 */
	public static void log(IStatus status) {
		// Needs the plug-in started, since getDefault is null otherwise and this line would throw.
		getDefault().getLog().log(status);
	}

	/**
	 * Writes an error to the log of the plug-in.
	 * @param message the description of the error
	 * @param exception the error, may be null
	 */
	public static void logErrorMessage(String message, Throwable exception) {
		// For example, logErrorMessage("x", e) logs an ERROR status with message x and e as its
		// cause.
		log(new Status(IStatus.ERROR, PLUGIN_ID, message, exception));
	}
}
