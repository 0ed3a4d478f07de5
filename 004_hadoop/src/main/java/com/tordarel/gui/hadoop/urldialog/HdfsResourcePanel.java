package com.tordarel.gui.hadoop.urldialog;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.data.BookMark;
import com.tordarel.gui.dialog.url.resource.model.VirtualBrowser;
import com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel;
import com.tordarel.gui.hadoop.HadoopConnectionModel;
import com.tordarel.gui.hadoop.plugin.Activator;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.utils.IconRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * This component provides a browser for HDFS filesystem.
 */
@SuppressWarnings("restriction")
public class HdfsResourcePanel extends BaseResourcePanel {

    protected static final String hdfsResourceName = "Hadoop HDFS";

	/**
	 * Set by setVirtualBrowser; read by isAddressSupported, initBrowser and HdfsBrowserPanel.
	 */
	protected VirtualBrowser browser;

	/**
	 * Position of the base tool bar item that createToolBar removes.
	 */
	protected static final int disabledToolItemIndex = 3;
    
    /**
     * Source of Hadoop connections; while null, no connection entries or bookmarks are added.
     */
    protected ETLGraph graph;
	
    private Image icon;
            
	/**
	 * Resource browser for Hdfs
	 * 
	 * @param parent
	 * @param style
	 */
	public HdfsResourcePanel(Composite parent, int style) {
		super(parent, style);
		
		resourceName = hdfsResourceName;
	}
    
    @Override
    public Image getResourceImage() {
    	// Created once and reused for every combo entry, then disposed in dispose.
    	if (icon == null) {
    	    icon = IconRegistry.getDescriptor(Activator.getDefault().getBundle(), "icons/connection-hadoop-16.png").createImage();
    	}
        return icon;
    }  
    
    /*
     * (non-Javadoc)
     * @see com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
    	if (icon != null) {
    		icon.dispose();
    	}
    }
    
    /**
     * Set graph that is used as a provider of connections.
     * @param graph
     */
    public void setGraph(ETLGraph graph) {
        this.graph = graph;
        // Reloads after assigning the graph, so the combo shows the new graph's connections.
        reload();
    }

	private void reload() {
		// Clearing first keeps entries from piling up across repeated setGraph calls.
		addressCombo.removeAll();
		refreshBookMarks();
	}


	@Override
	public void setVirtualBrowser(VirtualBrowser browser) {
		super.setVirtualBrowser(browser);
		this.browser = browser;
	}
	
	@Override
	public boolean isAddressSupported(URLDialogDataElement urlDialogDataElement) {
		return browser.isAddressSupported(urlDialogDataElement);
	}
	
	/*
     * (non-Javadoc)
	 * @see com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel#createToolBar(org.eclipse.swt.widgets.Composite)
	 */
    @Override
    protected ToolBar createToolBar(Composite parent) {
        ToolBar toolBar = super.createToolBar(parent);
        // Disabled and then disposed, so the item at that index no longer appears.
        toolBar.getItem(disabledToolItemIndex).setEnabled(false);
        toolBar.getItem(disabledToolItemIndex).dispose();
        return toolBar;
    }

	/*
	 * (non-Javadoc)
	 * @see com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel#initBrowser(org.eclipse.swt.widgets.Composite)
	 */
    @Override
	protected void initBrowser(Composite composite) {
		browserPanel = new HdfsBrowserPanel(this, composite, SWT.NONE, false);
		browserPanel.setVirtualBrowser(browser);
		browserPanel.addFileListener(new HdfsResourceAdapter(this));
		browserPanel.addDispatchListener(new HdfsDispatchHandler(this));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel#setBookMarks(com.tordarel.gui.dialog.url.resource.data.BookMark[])
	 */
    @Override
	public void setBookMarks(BookMark[] bookMarks) {
		// Replaces the list with one built from the graph's connections.
		bookMarkList = new ArrayList<BookMark>();
		addConnectionBookMarks();
	}
	
	@Override
	protected String[] getHdfsAddresses() {
		String[] addresses = super.getHdfsAddresses();
		List<String> hdfsAdds = new ArrayList<String>();
		// A null result from the base class gives an empty array.
		if (addresses == null) {
			return new String[]{};
		}
		for (String add : addresses) {
			if (add.startsWith("hdfs://")) {
				hdfsAdds.add(add);
			}
		}
		return hdfsAdds.toArray(new String[]{});
	}

	@Override
	protected void refreshBookMarks() {
		// Each URL goes into the combo and is appended to bookMarkList without a duplicate check,
		// and only then does the base refresh run.
		List<String> connections = getConnectionUrls();
		for(String connectionURL : connections) {
			addressCombo.add(connectionURL, getResourceImage());
			bookMarkList.add(new BookMark(connectionURL, connectionURL));
		}
		super.refreshBookMarks();
	}
	
	private List<String> getConnectionUrls() {
	    List<String> urls = new ArrayList<String>();
	    if (graph != null) {
            for (Connection c: graph.getConnections()) {
            	if (c instanceof HadoopConnectionModel) {
            		String url = "hdfs://" + c.getId() + "/";
                	urls.add(url);
            	}
            }
	    }
	    return urls;
	}
	/**
	 * Adds every Hadoop connection of the graph as a bookmark; contains() keeps an equal BookMark
	 * from being added twice.
	 */
	private void addConnectionBookMarks() {
		if (graph == null) {
			return;
		}
		for (String url : getConnectionUrls()) {
			BookMark hdfsBookMark = new BookMark(url, url);
			hdfsBookMark.setImage(bookMarkImage);
			if (!bookMarkList.contains(hdfsBookMark)) {
				bookMarkList.add(hdfsBookMark);
			}
		}
	}

	/**
	 * Lets the dispatch handler use the inherited address check.
	 */
	boolean superCanHandleAddress(URLDialogDataElement dialogElement) {
		return super.canHandleAddress(dialogElement);
	}

}
