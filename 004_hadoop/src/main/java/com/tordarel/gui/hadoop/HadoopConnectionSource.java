/*
 * Creates a new Hadoop connection by opening a HadoopConnectionDialog on a fresh model tied to the
 * graph, then derives the connection id from the entered name.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.commons.properties.AnnotatedProperties;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.plugin.connection.AbstractConnectionSource;

import org.eclipse.swt.widgets.Shell;
import org.aldetec.util.string.StringUtils;

/**
 * This class opens a dialog which enables a user to create a new Hadoop connection.
 * 
 */
class HadoopConnectionSource extends AbstractConnectionSource {
	
	final HadoopConnectionWizardFactory wizardFactory;
	final ETLGraph graph;
	final Shell shell;
	
	HadoopConnectionSource(HadoopConnectionWizardFactory wizardFactory, ETLGraph graph, Shell shell) {
		this.wizardFactory = wizardFactory;
		this.graph = graph;
		this.shell = shell;
	}
	
	@Override
	public Connection getConnection() {
		AnnotatedProperties props = graph.getGraphParametersAsProperties();
		graph.getRefResolver().resolveAll(props);

		HadoopConnectionModelImpl conn = new HadoopConnectionModelImpl();
		conn.setGraph(graph);
		HadoopConnectionDialog dialog = new HadoopConnectionDialog(shell, conn);
		// The graph and resolver are set before create() because createDialogArea reads them while
		// building the page.
		dialog.setGraph(graph);
		dialog.setRefResolver(graph.getRefResolver());
		dialog.setProjectURL(graph.getProjectURL());
		dialog.create();
		// Cancelling returns null, so the caller gets no connection.
		if (dialog.open() == HadoopConnectionDialog.CANCEL) {
			return null;
		}
		
		Connection newConn = dialog.getConnection();
		// The id is the NAME property value normalized by StringUtils.normalizeName and then
		// upper-cased; if the property is null, the getValue call throws NullPointerException.
		String connId =  StringUtils.normalizeName(((ExString)newConn.getPropertyValue(HadoopConnectionModel.NAME_PROPERTY)).getValue()).toUpperCase();
		newConn.setId(connId);
		return newConn;
	}

}
