/*
 * Browser panel for the HDFS resource dialog that finds the archive type of a file by opening it
 * through the panel's current resource model. An HdfsResourceModel reads the file over the Hadoop
 * filesystem service, and any other model falls back to a generic file stream. The stream is
 * closed after the check, and read failures give null instead of an exception.
 */
package com.tordarel.gui.hadoop.urldialog;

import com.tordarel.gui.dialog.url.resource.browser.CBrowserPanel;
import com.tordarel.gui.dialog.url.resource.data.ProtocolEnum;
import com.tordarel.gui.dialog.url.resource.model.IResourceModel;
import com.tordarel.gui.dialog.url.resource.model.ResourceUtil;
import com.tordarel.gui.dialog.url.resource.model.URLResource;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.widgets.Composite;
import org.aldetec.util.file.FileUtils;

/**
 * Browser panel that reads archive types of HDFS files through the HDFS resource model.
 */
@SuppressWarnings("restriction")
class HdfsBrowserPanel extends CBrowserPanel {
    /**
     * Owning panel; its browser field supplies the current resource model each time a file is
     * checked.
     */
    final HdfsResourcePanel panel;

    HdfsBrowserPanel(HdfsResourcePanel panel, Composite parent, int style, boolean isJar) {
        super(parent, style, isJar);
        this.panel=panel;
    }

    @Override
    public ProtocolEnum getArchiveType(URLResource file) {
        InputStream is;
        try {
        	// Looked up on every call, so whichever model the browser holds at that moment decides
        	// how the file is opened.
        	IResourceModel resourceModel = panel.browser.getResourceModel();
        	if (resourceModel instanceof HdfsResourceModel) {
        		is = ((HdfsResourceModel) resourceModel).openInputStream(file.getPathFile());
        	} else {
        		is = FileUtils.getInputStream(null, file.getPathFile());
        	}
        	// try-with-resources closes the stream after the type check, also when the check
        	// throws.
        	try (InputStream in = is) {
        		return ResourceUtil.getArchiveType(in);
        	}
        } catch (IOException e) {
            // do nothing
            return null;
        }
    }

}
