package com.tordarel.gui.dialog.url.resource.handler;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.model.IResourceModel;
import com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel;
import com.tordarel.gui.model.ETLGraph;

import org.eclipse.swt.widgets.Composite;

/**
 * One kind of storage the URL dialog browses, registered under the extension point
 * <code>com.tordarel.gui.resourceHandlers</code> (element <code>resourceHandler</code>, attribute
 * <code>class</code>): it makes the dialog's panel and the model of an address.
 */
public interface ResourceHandler {

	/**
	 * @param graph the graph the dialog works for, may be null
	 */
	void setGraph(ETLGraph graph);

	/**
	 * @return a new panel browsing this storage
	 */
	BaseResourcePanel createResourcePanel(Composite parent);

	/**
	 * @return the model of the place at the address
	 */
	IResourceModel createResourceModel(URLDialogDataElement address) throws Exception;
}
