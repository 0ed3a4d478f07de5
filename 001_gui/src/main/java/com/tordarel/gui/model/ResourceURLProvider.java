package com.tordarel.gui.model;

import java.net.URL;

import org.eclipse.core.resources.IResource;

/**
 * Maps URLs of its own kind to resources and back; registered by plug-ins.
 */
public interface ResourceURLProvider {

	/**
	 * @param contextURL the context of a relative URL
	 * @param url the URL
	 * @param resourceLoader the loader of the graph's workspace resources
	 * @return the resource, null when the URL is not of this provider's kind
	 */
	ICommonResource resolveResource(URL contextURL, String url, ResourceLoader resourceLoader);

	/**
	 * @param resource a workspace resource
	 * @return its URL of this provider's kind, null when it has none
	 */
	URL toURL(IResource resource);
}
