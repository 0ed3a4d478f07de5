/*
 * Plug-in activator that publishes its running instance through a static field and, on start,
 * creates the tracking controller that other classes reach via getDefault().getJmxController(). On
 * stop it disposes the default graph decorator and clears the instance.
 */
package com.tordarel.gui.jmx;

import com.tordarel.gui.jmx.graphdecorator.JmxGraphDecorator;
import com.tordarel.gui.jmx.model.TrackingController;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	public final static String PLUGIN_ID = "com.tordarel.gui.jmx";
	public final static String FEATURE_ID = "tordarel.gui";

	// The shared instance
	private static Activator instance;
	/**
	 * Static and created only in start, so getJmxController returns null until the plug-in has
	 * started.
	 */
	private static TrackingController jmxController;

	public Activator() {
		instance = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		jmxController = new TrackingController();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		JmxGraphDecorator.getDefault().dispose();
		// Cleared before super.stop, so any later getDefault() call returns null.
		instance = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return instance;
	}

	public TrackingController getJmxController() {
		return jmxController;
	}

}
