/*
 * The HDFS page of the URL dialog. It builds a panel whose virtual browser walks HDFS, and it
 * turns an address into an HdfsResourceModel bound to the graph's Hadoop connection named by the
 * address's authority. setGraph has to be called first: without a graph, every address is refused
 * as having no connection.
 */
package com.tordarel.gui.hadoop.urldialog;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.handler.ResourceHandler;
import com.tordarel.gui.dialog.url.resource.model.IResourceModel;
import com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel;
import com.tordarel.gui.hadoop.HadoopConnectionModel;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ConnectionException;
import com.tordarel.gui.model.ETLGraph;

import java.net.URI;

import org.aldetec.hadoop.connection.HadoopConnection;
import org.aldetec.util.file.FileURLParser;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The HDFS page of the URL dialog: addresses hdfs://CONNECTION_ID/path, browsed through the
 * graph's Hadoop connection of that ID.
 */
public class HdfsResourceHandler implements ResourceHandler {

	private ETLGraph graph;

	@Override
	public void setGraph(ETLGraph graph) {
		this.graph = graph;
	}

	@Override
	public BaseResourcePanel createResourcePanel(Composite parent) {
		HdfsResourcePanel panel = new HdfsResourcePanel(parent, SWT.NONE);
		panel.setResourceHandler(this);
		panel.setVirtualBrowser(new HdfsVirtualBrowser(panel, graph));
		return panel;
	}

	@Override
	public IResourceModel createResourceModel(URLDialogDataElement address) throws Exception {
		URI uri = new URI(FileURLParser.getSimplePathOrServer(address.getURLDataResolved()));
		Connection connection = graph == null ? null : graph.getConnection(uri.getAuthority());
		// A connection of another type with the same ID, such as a database connection, is refused
		// as well.
		if (!(connection instanceof HadoopConnectionModel)) {
			throw new ConnectionException("No Hadoop connection with ID " + uri.getAuthority()); //$NON-NLS-1$
		}
		// A new engine connection is built on every call, with graph parameters resolved, and is
		// not initialised here.
		HadoopConnection engineConnection = (HadoopConnection) ((HadoopConnectionModel) connection).getEngineConnection();
		return new HdfsResourceModel(engineConnection, uri.getPath().isEmpty() ? "/" : uri.getPath()); //$NON-NLS-1$
	}
}
