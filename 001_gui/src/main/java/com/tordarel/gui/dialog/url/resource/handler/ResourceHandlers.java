package com.tordarel.gui.dialog.url.resource.handler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the resource handlers registered under <code>com.tordarel.gui.resourceHandlers</code>.
 */
public class ResourceHandlers {

	/**
	 * @return a new instance of every registered handler
	 */
	public static List<ResourceHandler> createHandlers() {
		List<ResourceHandler> handlers = new ArrayList<ResourceHandler>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("com.tordarel.gui", "resourceHandlers")) { //$NON-NLS-1$ //$NON-NLS-2$
			try {
				handlers.add((ResourceHandler) element.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				Platform.getLog(ResourceHandlers.class).log(e.getStatus());
			}
		}
		return handlers;
	}
}
