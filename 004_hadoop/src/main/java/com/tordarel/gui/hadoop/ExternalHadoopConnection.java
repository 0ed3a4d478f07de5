/*
 * A Hadoop connection whose settings live in a properties file rather than in the graph: the
 * graph's XML holds only the ID, the type and the file address. The settings come from the file
 * through loadFromFile, which getEngineConnection and getInternalInstance call first, so each use
 * sees the file's current content. saveToFile writes them back. In both directions the ID and the
 * file address are stripped, so the file can never replace them.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ConnectionException;
import com.tordarel.gui.model.ICommonResource;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * A Hadoop connection whose settings are kept in a connection file (Java properties format); the
 * graph file holds only its ID, type and the file's address.
 */
public class ExternalHadoopConnection extends HadoopConnectionModel {

	/**
	 * @param id the connection ID
	 */
	public ExternalHadoopConnection(String id) {
		super(id, HadoopConnectionDescriptor.getInstance());
		// The type is fixed to HADOOP, which write also puts into the XML.
		setPropertyValue(TYPE_PROPERTY, new ExString(CONNECTION_TYPE));
	}

	/**
	 * @param fileURL the address of the connection file, project-relative or absolute
	 */
	public void setFileURL(ExString fileURL) {
		// The address is kept under the generic DB_CONFIG_PROPERTY key of Connection, and the
		// factory tests for that same key when it reads a graph.
		setPropertyValue(DB_CONFIG_PROPERTY, fileURL);
	}

	/**
	 * @return the address of the connection file
	 */
	public String getFileURL() {
		return getDBConfig().getValue();
	}

	/**
	 * Reads the settings from the connection file; the ID and the file address stay.
	 */
	public void loadFromFile() throws ConnectionException {
		Properties properties = new Properties();
		// The stream is closed by try-with-resources, and a read failure becomes a
		// ConnectionException naming the address.
		try (InputStream in = getFile().getInputStream()) {
			properties.load(in);
		} catch (IOException e) {
			throw new ConnectionException("Cannot read connection file " + getFileURL(), e); //$NON-NLS-1$
		}
		// Removing these keys keeps a file that carries an id or a config entry from overriding
		// the connection's own.
		properties.remove(ID_PROPERTY);
		properties.remove(DB_CONFIG_PROPERTY);
		setPropertiesFromProperties(properties);
	}

	/**
	 * Writes the settings to the connection file.
	 */
	public void saveToFile() {
		// Stripped the same way as when loading, so the file holds only the settings.
		Properties properties = getPropertiesAsProperties();
		properties.remove(ID_PROPERTY);
		properties.remove(DB_CONFIG_PROPERTY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The whole file is built in memory first and then handed to the resource as one
			// stream.
			properties.store(out, null);
			getFile().storeData(new ByteArrayInputStream(out.toByteArray()));
		} catch (IOException e) {
			// Unchecked, because saveToFile declares no checked exception.
			throw new IllegalStateException("Cannot write connection file " + getFileURL(), e); //$NON-NLS-1$
		}
	}

	private ICommonResource getFile() {
		// The address is resolved against the graph, so a relative address such as ./hadoop.cfg
		// depends on the graph's project.
		return ResourceUtil.getResource(getGraph(), getFileURL());
	}

	@Override
	public Object getEngineConnection() throws ConnectionException {
		// Reloaded on every call, so edits to the file take effect without rereading the graph.
		loadFromFile();
		return super.getEngineConnection();
	}

	/**
	 * Writes the ID, the type and the file address only.
	 */
	@Override
	public void write(Element xmlElement) {
		// None of the loaded settings are written, only these three attributes.
		xmlElement.setAttribute(ID_PROPERTY, getId());
		xmlElement.setAttribute(TYPE_PROPERTY, CONNECTION_TYPE);
		xmlElement.setAttribute(DB_CONFIG_PROPERTY, getFileURL());
	}

	@Override
	public boolean isInternalizable() {
		return true;
	}

	/**
	 * @return a connection holding the file's settings in the graph
	 */
	@Override
	public Connection getInternalInstance() {
		try {
			// The override cannot throw a checked exception, so a failure to read the file is
			// rethrown unchecked.
			loadFromFile();
		} catch (ConnectionException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		Properties properties = getPropertiesAsProperties();
		// Without the file address the new connection is internal; its ID is passed separately.
		properties.remove(DB_CONFIG_PROPERTY);
		HadoopConnectionModelImpl internal = new HadoopConnectionModelImpl(getId(), properties);
		// The graph is needed later so getEngineConnection can resolve graph parameters.
		internal.setGraph(getGraph());
		return internal;
	}

	@Override
	public Connection createCopy() {
		ExternalHadoopConnection copy = new ExternalHadoopConnection(getId());
		copyTo(copy);
		copy.setGraph(getGraph());
		return copy;
	}
}
