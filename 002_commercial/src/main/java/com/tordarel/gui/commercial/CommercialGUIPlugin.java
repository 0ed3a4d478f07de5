package com.tordarel.gui.commercial;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plug-in class to be used in the desktop.
 */
public class CommercialGUIPlugin extends AbstractUIPlugin {

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.tordarel.gui.commercial"; //$NON-NLS-1$
	
	/** The plug-in name */
    public static final String PLUGIN_NAME = "tordarel.gui.commercial"; //$NON-NLS-1$

	/** The shared instance */
	private static CommercialGUIPlugin instance;

	/**
	 * The constructor
	 */
	public CommercialGUIPlugin() {
		// The framework creates this plug-in once, so the constructor publishes it as the shared
		// instance before start() runs.
		instance = this;
	}
	
	/**
	 * Returns the same field as getSharedInstance(): null before construction and after stop().
	 */
	public static CommercialGUIPlugin getPluginInstance() {
		return instance;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		instance = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static CommercialGUIPlugin getSharedInstance() {
		return instance;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
