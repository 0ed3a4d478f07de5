/*
 * Base of the graph's Hadoop connections, both internal and file-backed. Most property keys are
 * taken from the engine's HadoopConnection constants, so the names stored in the graph are the
 * ones the engine reads. getClassPath and parseClassPath turn a list of client libraries into one
 * ';'-joined string and back. getEngineConnection copies the properties, resolves graph parameter
 * references in them and builds an engine HadoopConnection that callers still have to init().
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ConnectionException;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.descriptors.DescriptorBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.aldetec.hadoop.connection.HadoopConnection;

/**
 * A Hadoop connection of a graph: the HDFS NameNode, the MapReduce JobTracker, the user, the
 * client libraries and further Hadoop parameters.
 */
public abstract class HadoopConnectionModel extends Connection {

	/** The connection type in the graph file. */
	public static final String CONNECTION_TYPE = "HADOOP"; //$NON-NLS-1$

	/** Property names, as in {@link HadoopConnectionDescriptor}. */
	public static final String NAME_PROPERTY = "name"; //$NON-NLS-1$
	/** HDFS NameNode host */
	public static final String HDFS_HOST_PROPERTY = HadoopConnection.HOST;
	/** HDFS NameNode port */
	public static final String HDFS_PORT_PROPERTY = HadoopConnection.PORT;
	/** MapReduce JobTracker host */
	public static final String MAPRED_HOST_PROPERTY = HadoopConnection.HOST_MAPRED;
	/** MapReduce JobTracker port */
	public static final String MAPRED_PORT_PROPERTY = HadoopConnection.PORT_MAPRED;
	/** user name on the cluster */
	public static final String USER_PROPERTY = HadoopConnection.USER;
	/** client libraries, see {@link #getClassPath(Collection)} */
	public static final String HADOOPJAR_PROPERTY = "hadoopJar"; //$NON-NLS-1$
	/** further Hadoop parameters in Java properties format */
	public static final String HADOOPPARAMS_PROPERTY = HadoopConnection.HADOOP_PARAMS;

	/**
	 * The same separator is used for joining and splitting, so the two helpers round-trip.
	 */
	private static final String CLASS_PATH_SEPARATOR = ";"; //$NON-NLS-1$

	protected HadoopConnectionModel(String id, DescriptorBase descriptor) {
		super(id, descriptor);
	}

	/**
	 * @return the library entries joined by ';'
	 */
	public static String getClassPath(Collection<?> entries) {
		// For example, [a.jar, b.jar] gives "a.jar;b.jar", and an empty collection gives "".
		StringBuilder classPath = new StringBuilder();
		for (Iterator<?> i = entries.iterator(); i.hasNext();) {
			classPath.append(i.next());
			if (i.hasNext()) {
				classPath.append(CLASS_PATH_SEPARATOR);
			}
		}
		return classPath.toString();
	}

	/**
	 * @return the non-empty library entries of a class path made by {@link #getClassPath(Collection)}
	 */
	public static List<String> parseClassPath(String classPath) {
		List<String> entries = new ArrayList<String>();
		// For example, " a.jar;;b.jar ;" gives [a.jar, b.jar]; blank and whitespace-only pieces
		// are skipped, so "" gives an empty list.
		for (String entry : classPath.split(CLASS_PATH_SEPARATOR)) {
			if (!entry.trim().isEmpty()) {
				entries.add(entry.trim());
			}
		}
		return entries;
	}

	/**
	 * @param graph the graph whose job uses the connection; relative entries stay relative to its
	 *        project and graph parameter references stay unresolved
	 * @return the libraries of this connection as one class path, empty entries dropped; null when
	 *         none are set
	 */
	public String getModifiedClassPath(ETLGraph graph) {
		if (!isPropertySet(HADOOPJAR_PROPERTY)) {
			return null;
		}
		// Parsing and rejoining trims each entry and drops blank ones, so " a.jar;;b.jar" comes
		// back as "a.jar;b.jar".
		return getClassPath(parseClassPath(getPropertyValue(HADOOPJAR_PROPERTY).toString()));
	}

	/**
	 * @return a new engine connection (org.aldetec.hadoop.connection.HadoopConnection) with these
	 *         settings, graph parameters resolved, not yet initialised
	 */
	public Object getEngineConnection() throws ConnectionException {
		Properties properties = getPropertiesAsProperties();
		if (getGraph() != null) {
			// For example, a port of ${NAMENODE_PORT} becomes that parameter's value. Without a
			// graph, references stay as written.
			getGraph().getRefResolver().resolveAll(properties);
		}
		// Not initialised here: callers such as HdfsResourceURLProvider and the tests call init()
		// and later free().
		return new HadoopConnection(getId(), properties);
	}
}
