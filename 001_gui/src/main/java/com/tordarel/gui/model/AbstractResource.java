package com.tordarel.gui.model;

/**
 * Base of the resources.
 */
public abstract class AbstractResource implements ICommonResource {

	@Override
	public String toString() {
		return toAbsolutePath();
	}
}
