/*
 * VirtualBrowser for HDFS that ties a resource panel to a graph's connections. It accepts only
 * addresses that HadoopURLUtils recognizes as HDFS and refreshes the panel's bookmarks on release.
 */
package com.tordarel.gui.hadoop.urldialog;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.model.VirtualBrowser;
import com.tordarel.gui.model.ETLGraph;

import org.aldetec.hadoop.connection.HadoopURLUtils;
import org.aldetec.util.file.FileURLParser;

/**
 * Provides a HDFS filesystem browser for a open file dialog.
 * 
 *
 */
public class HdfsVirtualBrowser extends VirtualBrowser {
    private ETLGraph graph;
	/**
	 * 
	 * @param gui
	 * @param graph
	 * 
	 */
    public HdfsVirtualBrowser(HdfsResourcePanel gui, ETLGraph graph) {
    	super(gui, null);
    	// Handing the graph to the panel fills its address combo and bookmarks at once.
    	gui.setGraph(graph);
    	this.graph = graph;
    }

	@Override
	public boolean isAddressSupported(URLDialogDataElement urlDialogDataElement) {
		// Reduces the resolved address to its simple path or server form before the HDFS test.
		String urlString = FileURLParser.getSimplePathOrServer(urlDialogDataElement.getURLDataResolved());
		return HadoopURLUtils.isHDFSUrl(urlString);
	}

	private boolean isCurrentDirectory(String path) {
		if (path.length() == 0) {
			return true;
		}
		if (path.equals(".")) {
			return true;
		}
		if (path.startsWith("./")) {
			return true;
		}
		return false;
	}

	@Override
	public void release() {
		// The base release runs first, and the panel's bookmarks are refreshed after it.
		super.release();
		((HdfsResourcePanel) resourceHandler).refreshBookMarks();
	}
	
}
