/*
 * Resolves icon paths to image descriptors and caches the images in the plugin's image registry,
 * keyed by the path string exactly as given. getImage looks in the registry and, on a miss,
 * registers the descriptor from getDescriptor and reads the image back, so later calls get the
 * same image. Paths starting with the platform URL scheme are loaded as URLs, and all others are
 * looked up in the plugin's own bundle. A path that can't be resolved yields the missing-image
 * descriptor rather than an exception.
 */
package com.tordarel.gui.utils;

import com.tordarel.gui.GuiPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * The icons of the designer, read once from the bundles and shared.
 */
public class IconRegistry {

	private static final String PLATFORM_URL = "platform:"; //$NON-NLS-1$

	private IconRegistry() {
	}

	/**
	 * @param path the path of an icon in the core bundle, e.g. "icons/error.gif", or its URL
	 * @return the shared image; not to be disposed
	 */
	public static Image getImage(String path) {
		ImageRegistry registry = GuiPlugin.getDefault().getImageRegistry();
		Image image = registry.get(path);
		if (image == null) {
			// The descriptor is registered even when it is the missing-image one, so an unknown
			// path is resolved only once and then always gives the same placeholder image.
			registry.put(path, getDescriptor(path));
			image = registry.get(path);
		}
		return image;
	}

	/**
	 * @param path the path of an icon in the core bundle, or the URL of an icon of another
	 *        bundle ("platform:/plugin/bundle/icons/icon.png")
	 * @return its descriptor, the missing-image descriptor when there is no such icon
	 */
	public static ImageDescriptor getDescriptor(String path) {
		if (path.startsWith(PLATFORM_URL)) {
			try {
				return ImageDescriptor.createFromURL(new URL(path));
			} catch (MalformedURLException e) {
				return ImageDescriptor.getMissingImageDescriptor();
			}
		}
		return getDescriptor(GuiPlugin.getDefault().getBundle(), path);
	}

	/**
	 * @param bundle the bundle holding the icon
	 * @param path the path of the icon in the bundle
	 * @return its descriptor, the missing-image descriptor when there is no such icon
	 */
	public static ImageDescriptor getDescriptor(Bundle bundle, String path) {
		URL url = FileLocator.find(bundle, new Path(path), null);
		return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
	}
}
