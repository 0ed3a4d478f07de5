package com.tordarel.gui.hadoop;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.hadoop.urldialog.HdfsResourceHandler;
import com.tordarel.gui.hadoop.urldialog.HdfsResourceModel;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ICommonResource;
import com.tordarel.gui.model.ResourceLoader;
import com.tordarel.gui.model.ResourceURLProvider;

import java.net.URL;

import org.aldetec.hadoop.connection.HadoopConnection;
import org.aldetec.hadoop.connection.HadoopURLUtils;
import org.eclipse.core.resources.IResource;

/**
 * Gives a graph's addresses hdfs://CONNECTION_ID/path their resources, read and written through
 * the graph's Hadoop connection of that ID.
 */
public class HdfsResourceURLProvider implements ResourceURLProvider {

	/**
	 * @return the HDFS resource, null when the address is no HDFS one of a graph's Hadoop connection
	 */
	@Override
	public ICommonResource resolveResource(URL contextURL, String url, ResourceLoader resourceLoader) {
		ETLGraph graph = resourceLoader.getGraph();
		// Without a graph there are no connections to look the ID up in.
		if (graph == null || !HadoopURLUtils.isHDFSUrl(url)) {
			return null;
		}
		HdfsResourceHandler handler = new HdfsResourceHandler();
		handler.setGraph(graph);
		try {
			// Throws when the graph has no Hadoop connection with the address's ID.
			HdfsResourceModel model = (HdfsResourceModel) handler.createResourceModel(new URLDialogDataElement(url));
			((HadoopConnection) model.getConnectionResource().getConnection()).init();
			return new HadoopUrlConnectionResource(model, graph);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public URL toURL(IResource resource) {
		// No workspace resource is an HDFS address, so there is never a URL to give.
		return null;
	}
}
