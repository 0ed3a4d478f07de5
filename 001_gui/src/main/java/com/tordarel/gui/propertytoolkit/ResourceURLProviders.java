/*
 * Collects, once, the resource URL providers registered by plug-ins.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.model.ResourceURLProvider;
import com.tordarel.gui.plugin.Startups;

import java.util.ArrayList;
import java.util.List;

/**
 * The resource URL providers plug-ins register at extension point
 * com.tordarel.gui.resourceURLProviders.
 */
public class ResourceURLProviders {

	private static List<ResourceURLProvider> providers;

	private ResourceURLProviders() {
	}

	/**
	 * @return the providers, in the order of the registry
	 */
	public static synchronized List<ResourceURLProvider> getProviders() {
		// Built once under the class lock. Later calls return the same list, so providers
		// registered afterwards are not picked up.
		if (providers == null) {
			providers = new ArrayList<ResourceURLProvider>();
			for (Object provider : Startups.createExtensions("resourceURLProviders", "class")) { //$NON-NLS-1$ //$NON-NLS-2$
				providers.add((ResourceURLProvider) provider);
			}
		}
		return providers;
	}
}
