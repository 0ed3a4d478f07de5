/*
 * Runs Hadoop connections against a MiniHdfs started once for the class and closed after the last
 * test. The tests check connection validation against a live and a closed port, browsing and
 * reading through HdfsResourceHandler with the port coming from a graph parameter, and that the
 * URL panel offers only the graph's Hadoop connections. connection() builds an internal connection
 * to localhost with Hadoop client retries turned off.
 */
package com.tordarel.gui.hadoop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.model.URLResource;
import com.tordarel.gui.hadoop.urldialog.HdfsResourceHandler;
import com.tordarel.gui.hadoop.urldialog.HdfsResourceModel;
import com.tordarel.gui.hadoop.urldialog.HdfsResourcePanel;
import com.tordarel.gui.model.DBConnection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphParameter;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.model.ICommonResource;
import com.tordarel.gui.utils.ResourceUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.aldetec.hadoop.connection.HadoopConnection;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HdfsTest {

	private static MiniHdfs hdfs;

	@BeforeAll
	static void startHdfs() throws Exception {
		hdfs = new MiniHdfs();
	}

	@AfterAll
	static void stopHdfs() throws Exception {
		hdfs.close();
	}

	private static HadoopConnectionModelImpl connection(String id, int port) {
		// ipc.client.connect.max.retries=0 makes a refused connection fail at once instead of
		// retrying.
		return new HadoopConnectionModelImpl(id, id, "", "localhost", String.valueOf(port), "", "", "", //$NON-NLS-1$ //$NON-NLS-2$
				"ipc.client.connect.max.retries=0"); //$NON-NLS-1$
	}

	private static void validate(HadoopConnectionModel model) throws Exception {
		// The engine connection must be initialised before validation, and it is freed even when
		// validation throws.
		HadoopConnection connection = (HadoopConnection) model.getEngineConnection();
		connection.init();
		try {
			new ConnectionValidationRunnable(connection).run(new NullProgressMonitor());
		} finally {
			connection.free();
		}
	}

	@Test
	void validationReachesTheNameNodeAndReportsAClosedPort() throws Exception {
		validate(connection("HDFS", hdfs.port));
		int closedPort;
		// The socket is closed right after getting its port, so nothing listens there when
		// validation connects.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Validation reports the failure wrapped in InvocationTargetException, with a message that
		// starts with "Connection failed".
		InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> validate(connection("HDFS", closedPort)));
		assertTrue(e.getMessage().startsWith("Connection failed"), e.getMessage()); //$NON-NLS-1$
	}

	@Test
	void browserListsADirectoryAndReadsAFile() throws Exception {
		ETLGraph graph = new ETLGraph(HadoopConnectionTest.project());
		// The connection's port is only ${NAMENODE_PORT}, so reaching the NameNode proves
		// getEngineConnection resolves graph parameters.
		graph.addGraphParameter(new GraphParameter("NAMENODE_PORT", String.valueOf(hdfs.port))); //$NON-NLS-1$
		HadoopConnectionModelImpl connection = connection("HDFS1", 0); //$NON-NLS-1$
		connection.setPropertyValue(HadoopConnectionModel.HDFS_PORT_PROPERTY, new ExString("${NAMENODE_PORT}")); //$NON-NLS-1$
		graph.addConnection(connection);
		graph.addConnection(new DBConnection("DB1"));
		HdfsResourceHandler handler = new HdfsResourceHandler();
		handler.setGraph(graph);

		HdfsResourceModel file = (HdfsResourceModel) handler.createResourceModel(new URLDialogDataElement("hdfs://HDFS1/data/in.txt")); //$NON-NLS-1$
		// The file has not been written yet.
		assertThrows(FileNotFoundException.class, file::validateConnection);
		// Goes through the graph's resource lookup and so through the HDFS URL provider; writing
		// the file also creates /data.
		ICommonResource resource = ResourceUtil.getResource(graph, "hdfs://HDFS1/data/in.txt"); //$NON-NLS-1$
		try (OutputStream out = resource.getOutputStream()) {
			out.write("hello".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		}
		assertTrue(resource.exists());

		HdfsResourceModel directory = (HdfsResourceModel) handler.createResourceModel(new URLDialogDataElement("hdfs://HDFS1/data")); //$NON-NLS-1$
		directory.validateConnection();
		assertTrue(directory.isDirectory());
		URLResource[] listed = directory.listURLResources();
		assertEquals(2, listed.length);
		// A listing starts with a ".." entry; 5 is the byte length of "hello".
		assertEquals("..", listed[0].getName()); //$NON-NLS-1$
		assertEquals("in.txt", listed[1].getName()); //$NON-NLS-1$
		assertEquals(5, listed[1].getFileSize());
		assertEquals("hdfs://HDFS1/data/in.txt", listed[1].getUrl()); //$NON-NLS-1$
		try (InputStream in = directory.openInputStream(listed[1].getPathFile())) {
			assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8)); //$NON-NLS-1$
		}

		// With the file selected, its length is reported and the current directory is its parent,
		// /data.
		directory.setResource(listed[1].getResource());
		assertEquals(5, directory.getLength());
		assertEquals("/data", directory.getCurrentDirectory()); //$NON-NLS-1$

		ResourceUtil.getResource(graph, "hdfs://HDFS1/top.txt").getOutputStream().close(); //$NON-NLS-1$
		HdfsResourceModel rootFile = (HdfsResourceModel) handler.createResourceModel(new URLDialogDataElement("hdfs://HDFS1/top.txt")); //$NON-NLS-1$
		rootFile.validateConnection();
		assertEquals("/", rootFile.getCurrentDirectory()); //$NON-NLS-1$
		URLResource[] root = rootFile.listURLResources();
		// The root also lists the data directory, so only the last entry is checked.
		assertEquals("top.txt", root[root.length - 1].getName()); //$NON-NLS-1$
	}

	@Test
	void panelOffersAndOpensTheHadoopConnectionsOnly() throws Exception {
		ETLGraph graph = new ETLGraph(HadoopConnectionTest.project());
		graph.addConnection(connection("HDFS1", hdfs.port));
		graph.addConnection(new DBConnection("DB1"));
		HdfsResourceHandler handler = new HdfsResourceHandler();
		handler.setGraph(graph);
		Shell shell = new Shell();
		try {
			HdfsResourcePanel panel = (HdfsResourcePanel) handler.createResourcePanel(shell);
			// DB1 is not offered, only the Hadoop connection, as its root address with a trailing
			// slash.
			assertArrayEquals(new String[] { "hdfs://HDFS1/" }, panel.addressCombo.getControl().getItems()); //$NON-NLS-1$
			assertTrue(panel.openAddress(new URLDialogDataElement("hdfs://HDFS1/"))); //$NON-NLS-1$
		} finally {
			shell.dispose();
		}
	}
}
