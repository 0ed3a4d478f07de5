/*
 * Tests Hadoop connections against a shared "hadoop" project: creating one through the dialog and
 * reading it back from the graph's XML, the form's validation, and moving the settings out to a
 * project file and back in. Modal dialogs are answered by asyncExec runnables, which run once the
 * dialog's event loop spins and find the dialog through its shell's data. readBack writes a graph
 * to bytes and reads it into a new graph, so every check goes through the XML.
 */
package com.tordarel.gui.hadoop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ETLGraph;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class HadoopConnectionTest {

	/**
	 * Also used by HdfsTest, so both test classes share one workspace project.
	 */
	static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("hadoop"); //$NON-NLS-1$
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}

	private static ETLGraph readBack(ETLGraph graph) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		graph.write(out);
		// The fresh graph has the same project, so relative addresses such as ./hadoop.cfg still
		// resolve.
		ETLGraph read = new ETLGraph(graph.getProject());
		read.read(new ByteArrayInputStream(out.toByteArray()));
		return read;
	}

	@Test
	void newConnectionIsSavedInTheGraphFileWithTheTypedValues() throws Exception {
		ETLGraph graph = new ETLGraph(project());
		Display display = Display.getCurrent();
		// Runs while createConnectionSource below is blocked in the dialog's event loop, fills in
		// the form and confirms it.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof HadoopConnectionDialog) {
					HadoopConnectionDialog dialog = (HadoopConnectionDialog) shell.getData();
					HadoopConnectionComposite form = findForm(shell);
					form.getNameText().setText("My hdfs");
					form.getHostText().setText("namenode");
					form.getHdfsPortText().setText("9000");
					form.getUserText().setText("etl");
					form.getHadoopParametersText().setText("dfs.replication=2");
					dialog.okPressed();
				}
			}
		});
		// Returns once the runnable above has pressed OK.
		Connection connection = new HadoopConnectionWizardFactory().createConnectionSource(graph, display.getActiveShell()).getConnection();
		graph.addConnection(connection);

		// The ID is derived from the typed name: "My hdfs" becomes MY_HDFS.
		HadoopConnectionModel read = assertInstanceOf(HadoopConnectionModelImpl.class, readBack(graph).getConnection("MY_HDFS"));
		assertEquals("My hdfs", read.getPropertyValue(HadoopConnectionModel.NAME_PROPERTY).toString());
		assertEquals("namenode", read.getPropertyValue(HadoopConnectionModel.HDFS_HOST_PROPERTY).toString());
		assertEquals("9000", read.getPropertyValue(HadoopConnectionModel.HDFS_PORT_PROPERTY).toString());
		assertEquals("etl", read.getPropertyValue(HadoopConnectionModel.USER_PROPERTY).toString());
		assertEquals("dfs.replication=2", read.getPropertyValue(HadoopConnectionModel.HADOOPPARAMS_PROPERTY).toString());
		assertEquals("HADOOP", read.getType());
	}

	/**
	 * Searches depth first through nested composites and returns null when there is no form.
	 */
	private static HadoopConnectionComposite findForm(Composite composite) {
		for (Control child : composite.getChildren()) {
			if (child instanceof HadoopConnectionComposite) {
				return (HadoopConnectionComposite) child;
			}
			if (child instanceof Composite) {
				HadoopConnectionComposite form = findForm((Composite) child);
				if (form != null) {
					return form;
				}
			}
		}
		return null;
	}

	@Test
	void formRefusesBlankNameOrHostAndPortsOutOfRange() throws Exception {
		Shell shell = new Shell();
		try {
			// Only the ID, the name "h" and the host "namenode" are non-empty; ports and the other
			// fields are blank.
			HadoopConnectionModelImpl model = new HadoopConnectionModelImpl("H", "h", "", "namenode", "", "", "", "", "");
			model.setGraph(new ETLGraph(project()));
			HadoopConnectionPropertiesPage page = HadoopConnectionPropertiesPage.editPage("", model.getGraph(), model, null);
			page.createControl(shell);
			HadoopConnectionComposite form = page.form;
			// Blank ports are accepted, so a name and a host are enough for a complete page.
			assertNull(page.getErrorMessage());
			assertTrue(page.isPageComplete());

			// A name of only whitespace counts as empty.
			form.getNameText().setText(" ");
			assertEquals("Connection name is empty.", page.getErrorMessage());
			assertFalse(page.isPageComplete());
			form.getNameText().setText("h");
			form.getHostText().setText("");
			assertEquals("HDFS NameNode Host is empty.", page.getErrorMessage());
			form.getHostText().setText("namenode");
			// 65536 is one past the largest port and is refused; 65535 is accepted and written
			// straight into the model.
			form.getJobTrackerPortText().setText("65536");
			assertEquals("Port value is invalid (must be 0..65535).", page.getErrorMessage());
			form.getJobTrackerPortText().setText("65535");
			assertNull(page.getErrorMessage());
			assertEquals("65535", model.getPropertyValue(HadoopConnectionModel.MAPRED_PORT_PROPERTY).toString());

			// The port field refuses text with a non-digit in it entirely, so "80a" leaves the
			// field empty.
			form.getHdfsPortText().setText("80a");
			assertEquals("", form.getHdfsPortText().getText());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void connectionIsExternalisedIntoAProjectFileAndInternalisedBack() throws Exception {
		ETLGraph graph = new ETLGraph(project());
		HadoopConnectionModelImpl internal = new HadoopConnectionModelImpl("EXT", "ext", "", "namenode", "8020", "", "", "", "");
		graph.addConnection(internal);
		// An empty file is created when missing, so getExternalInstance has a target to write the
		// settings to.
		IFile file = project().getFile("hadoop.cfg");
		if (!file.exists()) {
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		}

		assertTrue(internal.isExternalizable());
		graph.replaceConnection(internal, internal.getExternalInstance(file));
		// Read as ISO-8859-1, the encoding Properties.store writes; the host key appears in the
		// file as "host".
		assertTrue(new String(file.getContents().readAllBytes(), StandardCharsets.ISO_8859_1).contains("host=namenode"));
		ETLGraph read = readBack(graph);
		ExternalHadoopConnection external = assertInstanceOf(ExternalHadoopConnection.class, read.getConnection("EXT"));
		// The stored address is relative to the project.
		assertEquals("./hadoop.cfg", external.getFileURL());
		// After reading back, the graph holds only the address; the settings stay in the file
		// until they are loaded.
		assertFalse(external.isPropertySet(HadoopConnectionModel.HDFS_HOST_PROPERTY));
		assertEquals("./hadoop.cfg (id:EXT)", new HadoopConnectionWizardFactory().getLabels(external).getLabel());
		Display display = Display.getCurrent();
		String[] shown = new String[1];
		// Records the host the dialog shows, which must come from the file, then closes the shell,
		// which counts as Cancel.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof HadoopConnectionDialog) {
					shown[0] = findForm(shell).getHostText().getText();
					shell.close();
				}
			}
		});
		// Cancel gives false and puts the former properties back.
		assertFalse(new HadoopConnectionWizardFactory().editConnection(external, display.getActiveShell()));
		assertEquals("namenode", shown[0]);

		assertTrue(external.isInternalizable());
		read.replaceConnection(external, external.getInternalInstance());
		// Internalised and read back again, the host is now stored in the graph itself.
		HadoopConnectionModel back = assertInstanceOf(HadoopConnectionModelImpl.class, readBack(read).getConnection("EXT"));
		assertEquals("namenode", back.getPropertyValue(HadoopConnectionModel.HDFS_HOST_PROPERTY).toString());
		assertFalse(back.isExternal());
	}
}
