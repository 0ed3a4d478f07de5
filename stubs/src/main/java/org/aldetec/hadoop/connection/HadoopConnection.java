// Stands in for the engine's Hadoop connection (org.aldetec.hadoop.connection.HadoopConnection);
// hands on to the Hadoop client for HDFS and only checks that a MapReduce host answers.
package org.aldetec.hadoop.connection;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import org.aldetec.exception.ComponentNotReadyException;
import org.aldetec.hadoop.service.filesystem.HadoopFileSystemConnectionData;
import org.aldetec.hadoop.service.filesystem.HadoopFileSystemService;
import org.aldetec.hadoop.service.mapreduce.HadoopMapReduceInfoService;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * Connection to a Hadoop cluster: the HDFS NameNode and, optionally, a MapReduce JobTracker.
 */
public class HadoopConnection {

	/** Property keys of the connection settings. */
	public static final String HOST = "host", PORT = "port", HOST_MAPRED = "hostMapred", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			PORT_MAPRED = "portMapred", USER = "username", HADOOP_PARAMS = "hadoopParams"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final int DEFAULT_PORT = 8020;
	private static final int DEFAULT_PORT_MAPRED = 8021;
	private static final int MAPRED_CONNECT_TIMEOUT = 10000; // ms

	private final String id;
	private final Properties properties;
	private String host;
	private int port;
	private FileSystem fs;
	private boolean mapReduceSupported;

	/**
	 * @param id the connection ID
	 * @param properties the settings under the keys above
	 */
	public HadoopConnection(String id, Properties properties) {
		this.id = id;
		this.properties = properties;
	}

	/**
	 * @return the connection ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * Reads the settings and prepares the HDFS client; contacts no server.
	 */
	public void init() throws ComponentNotReadyException {
		host = properties.getProperty(HOST, "").trim(); //$NON-NLS-1$
		if (host.isEmpty()) {
			throw new ComponentNotReadyException("HDFS NameNode host is not set"); //$NON-NLS-1$
		}
		port = parsePort(properties.getProperty(PORT), DEFAULT_PORT);
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		// the client finds its defaults and file-system classes through the context class loader
		Thread.currentThread().setContextClassLoader(HadoopConnection.class.getClassLoader());
		try {
			Configuration conf = new Configuration();
			Properties params = new Properties();
			params.load(new StringReader(properties.getProperty(HADOOP_PARAMS, ""))); //$NON-NLS-1$
			for (Map.Entry<Object, Object> param : params.entrySet()) {
				conf.set(param.getKey().toString(), param.getValue().toString());
			}
			URI uri = new URI("hdfs", null, host, port, "/", null, null); //$NON-NLS-1$ //$NON-NLS-2$
			String user = properties.getProperty(USER, "").trim(); //$NON-NLS-1$
			fs = user.isEmpty() ? FileSystem.newInstance(uri, conf) : FileSystem.newInstance(uri, conf, user);
		} catch (NoClassDefFoundError e) {
			throw new HadoopNoClassDefFoundException(e);
		} catch (Exception e) {
			throw new ComponentNotReadyException("Cannot create the HDFS client: " + e.getMessage(), e); //$NON-NLS-1$
		} finally {
			Thread.currentThread().setContextClassLoader(contextLoader);
		}
	}

	private static int parsePort(String value, int defaultPort) throws ComponentNotReadyException {
		if (value == null || value.trim().isEmpty()) {
			return defaultPort;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new ComponentNotReadyException("Invalid port: " + value); //$NON-NLS-1$
		}
	}

	/**
	 * @return true after init() and before free()
	 */
	public boolean isInitialized() {
		return fs != null;
	}

	/**
	 * Asks the NameNode for the root directory and, when a JobTracker host is set, connects to it.
	 * 
	 * @return null on success, else the reason of the failure
	 */
	public String validateConnection() throws IOException {
		fs.getFileStatus(new Path("/")); //$NON-NLS-1$
		String hostMapred = properties.getProperty(HOST_MAPRED, "").trim(); //$NON-NLS-1$
		mapReduceSupported = false;
		if (!hostMapred.isEmpty()) {
			int portMapred;
			try {
				portMapred = parsePort(properties.getProperty(PORT_MAPRED), DEFAULT_PORT_MAPRED);
			} catch (ComponentNotReadyException e) {
				return e.getMessage();
			}
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(hostMapred, portMapred), MAPRED_CONNECT_TIMEOUT);
			} catch (IOException e) {
				return "Cannot connect to MapReduce JobTracker " + hostMapred + ":" + portMapred + ": " + e.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			mapReduceSupported = true;
		}
		return null;
	}

	/**
	 * Closes the HDFS client; may be called more than once.
	 */
	public void free() {
		if (fs != null) {
			try {
				fs.close();
			} catch (IOException e) {
				// the client is dropped anyway
			}
			fs = null;
		}
	}

	/**
	 * @return the NameNode address read by init()
	 */
	public HadoopFileSystemConnectionData getFileSystemConnectionData() {
		return new HadoopFileSystemConnectionData(host, port);
	}

	/**
	 * @return true when the last validation reached a JobTracker
	 */
	public boolean isMapReduceSupported() {
		return mapReduceSupported;
	}

	/**
	 * @return the file operations of this connection; init() must have been called
	 */
	public HadoopFileSystemService getFileSystemService() {
		return new HadoopFileSystemService(fs);
	}

	/**
	 * @param distribution the Hadoop distribution of the jobs; the client built into this bundle
	 *        answers for any
	 * @param projectURL the context of relative library entries
	 * @param classPath the connection's libraries; not loaded, the client is built in
	 * @return what MapReduce jobs of the distribution report
	 */
	public static HadoopMapReduceInfoService getMapReduceInfoService(String distribution, URL projectURL, String classPath) {
		return new HadoopMapReduceInfoService();
	}
}
