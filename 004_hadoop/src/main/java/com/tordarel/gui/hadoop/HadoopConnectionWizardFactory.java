/*
 * Plugs the Hadoop connection type into the graph outline. It creates new connections through a
 * source and the dialog, edits existing ones in the dialog, and labels them in the tree. When a
 * graph is read, a connection element with a connection-file attribute becomes an
 * ExternalHadoopConnection and any other becomes an internal HadoopConnectionModelImpl.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.ConnectionTreeLabels;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.plugin.connection.AbstractConnectionSource;
import com.tordarel.gui.plugin.connection.ConnectionTypePlugin;

import java.util.Properties;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;

/**
 * The Hadoop connection type of the graph outline (type HADOOP): new connections through
 * {@link HadoopConnectionSource}, editing in {@link HadoopConnectionDialog}, labels from
 * {@link HadoopConnectionTreeEditPart}.
 */
public class HadoopConnectionWizardFactory implements ConnectionTypePlugin {

	@Override
	public AbstractConnectionSource createConnectionSource(ETLGraph graph, Shell shell) {
		return new HadoopConnectionSource(this, graph, shell);
	}

	/**
	 * The dialog edits the connection in place; Cancel puts its former settings back.
	 */
	@Override
	public boolean editConnection(Connection connection, Shell shell) {
		HadoopConnectionModel model = (HadoopConnectionModel) connection;
		// The snapshot is taken before the dialog opens, because the dialog writes into the model
		// while the user types.
		Properties backup = model.getPropertiesAsProperties();
		ETLGraph graph = model.getGraph();
		HadoopConnectionDialog dialog = new HadoopConnectionDialog(shell, model);
		dialog.setGraph(graph);
		dialog.setRefResolver(graph.getRefResolver());
		dialog.setProjectURL(graph.getProjectURL());
		if (dialog.open() == Window.OK) {
			return true;
		}
		// Properties added during the dialog are missing from the backup, so restoring the backup
		// alone would keep them; they are cleared to null first.
		for (String name : model.getPropertiesAsProperties().stringPropertyNames()) {
			if (!backup.containsKey(name)) {
				model.setPropertyValue(name, null);
			}
		}
		model.setPropertiesFromProperties(backup);
		return false;
	}

	@Override
	public Connection createConnection(String id) {
		return new HadoopConnectionModelImpl(id, new Properties());
	}

	/**
	 * @return an external connection when the element names a connection file, else an internal one
	 */
	@Override
	public Connection createConnection(String id, Element element) {
		// ExternalHadoopConnection.write puts exactly this attribute into the XML, so connections
		// saved as external come back as external.
		return element.hasAttribute(Connection.DB_CONFIG_PROPERTY) ? new ExternalHadoopConnection(id) : createConnection(id);
	}

	@Override
	public ConnectionTreeLabels getLabels(Connection connection) {
		HadoopConnectionTreeEditPart labels = new HadoopConnectionTreeEditPart();
		// Only Hadoop connections may be passed in; any other type fails the cast.
		labels.setModel((HadoopConnectionModel) connection);
		return labels;
	}
}
