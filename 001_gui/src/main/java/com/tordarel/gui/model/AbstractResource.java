/*
 * Base of resources whose text form is their absolute path. By default a resource gives the URL
 * dialog no handler, and a subclass changes that by overriding createResourceHandler.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.dialog.url.resource.handler.ResourceHandler;

/**
 * Base of the resources.
 */
public abstract class AbstractResource implements ICommonResource {

	/**
	 * @return the URL dialog's handler of the storage of this resource, null for the local and
	 *         workspace files the dialog shows itself
	 */
	public ResourceHandler createResourceHandler() {
		return null;
	}

	@Override
	public String toString() {
		return toAbsolutePath();
	}
}
