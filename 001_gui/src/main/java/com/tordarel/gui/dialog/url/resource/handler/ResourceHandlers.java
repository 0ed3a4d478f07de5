/*
 * Builds every class registered for the resourceHandlers extension through Startups and casts each
 * one to ResourceHandler, so a registered class of another type throws ClassCastException. An
 * empty list makes URLDialog skip its tab folder.
 */
package com.tordarel.gui.dialog.url.resource.handler;

import com.tordarel.gui.plugin.Startups;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the resource handlers registered under <code>com.tordarel.gui.resourceHandlers</code>.
 */
public class ResourceHandlers {

	/**
	 * @return a new instance of every registered handler
	 */
	public static List<ResourceHandler> createHandlers() {
		List<ResourceHandler> handlers = new ArrayList<ResourceHandler>();
		for (Object handler : Startups.createExtensions("resourceHandlers", "class")) { //$NON-NLS-1$ //$NON-NLS-2$
			handlers.add((ResourceHandler) handler);
		}
		return handlers;
	}
}
