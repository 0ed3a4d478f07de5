/*
 * Keeps the model of the place a resource panel shows and releases that model when it is replaced
 * or dropped. Subclasses only decide which addresses their storage accepts. The panel installs a
 * new model through setResourceModel once the model has been validated, and calls release when the
 * panel is disposed.
 */
package com.tordarel.gui.dialog.url.resource.model;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel;

/**
 * Ties a resource panel to the model of the place it shows; a subclass tells which addresses
 * its kind of storage takes.
 */
public abstract class VirtualBrowser {

	/** The panel showing this browser. */
	protected BaseResourcePanel resourceHandler;

	/**
	 * Null until a place is opened. This browser owns the model and releases it when it is
	 * replaced.
	 */
	private IResourceModel resourceModel;

	/**
	 * @param resourceHandler the panel showing the browser
	 * @param resourceModel the model of the place shown first, may be null
	 */
	public VirtualBrowser(BaseResourcePanel resourceHandler, IResourceModel resourceModel) {
		this.resourceHandler = resourceHandler;
		this.resourceModel = resourceModel;
	}

	/**
	 * @return true when the address belongs to the storage of this browser
	 */
	public abstract boolean isAddressSupported(URLDialogDataElement urlDialogDataElement);

	/**
	 * @return the model of the place shown, may be null
	 */
	public IResourceModel getResourceModel() {
		return resourceModel;
	}

	/**
	 * Shows another place; the former model is released.
	 */
	public void setResourceModel(IResourceModel resourceModel) {
		// Passing the model already held keeps it alive. Only a different instance, null included,
		// releases the former one.
		if (this.resourceModel != null && this.resourceModel != resourceModel) {
			this.resourceModel.release();
		}
		this.resourceModel = resourceModel;
	}

	/**
	 * Releases the model shown.
	 */
	public void release() {
		setResourceModel(null);
	}
}
