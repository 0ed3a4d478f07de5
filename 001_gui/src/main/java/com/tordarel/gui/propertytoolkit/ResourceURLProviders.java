package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.model.ResourceURLProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The resource URL providers plug-ins register at extension point
 * com.tordarel.gui.resourceURLProviders.
 */
public class ResourceURLProviders {

	private static final String EXTENSION_POINT = GuiPlugin.PLUGIN_ID + ".resourceURLProviders"; //$NON-NLS-1$

	private static List<ResourceURLProvider> providers;

	private ResourceURLProviders() {
	}

	/**
	 * @return the providers, in the order of the registry
	 */
	public static synchronized List<ResourceURLProvider> getProviders() {
		if (providers == null) {
			providers = new ArrayList<ResourceURLProvider>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
				try {
					providers.add((ResourceURLProvider) element.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException e) {
					GuiPlugin.logErrorMessage("Cannot create resource URL provider " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return providers;
	}
}
