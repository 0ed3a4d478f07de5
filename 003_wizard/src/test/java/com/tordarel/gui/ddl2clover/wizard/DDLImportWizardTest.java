/*
 * Drives the DDL import wizard through a running workbench: a project gets a DDL file and a graph
 * file, the graph opens in its editor, and the wizard dialog is stepped through by hand until it
 * finishes. The wizard is given the graph file as its selection and writes the new metadata into
 * the open editor's graph, which the test reads back afterwards. The file page must get a
 * selection before the table page has anything to show. The second test calls DDLReader directly,
 * without any UI.
 */
package com.tordarel.gui.ddl2clover.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.editors.MultiPageGraphEditor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.FieldMetadata;
import com.tordarel.gui.model.GraphMetadata;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;

/**
 * The wizard reads a DDL file of the project and makes metadata of the graph from the tables chosen.
 */
class DDLImportWizardTest {

	/**
	 * Two tables, a block comment that holds a semicolon, and an INSERT that must yield no table;
	 * the PRIMARY KEY and CONSTRAINT clauses must yield no columns.
	 */
	static final String DDL = "-- shop\n"
			+ "CREATE TABLE shop.customer (\n"
			+ "  id INTEGER NOT NULL,\n"
			+ "  \"name\" VARCHAR(40),\n"
			+ "  balance DECIMAL(10, 2) DEFAULT 0,\n"
			+ "  joined DATE,\n"
			+ "  PRIMARY KEY (id)\n"
			+ ");\n"
			+ "/* orders; of customers */\n"
			+ "create table orders (order_id BIGINT, customer_id INT, CONSTRAINT fk FOREIGN KEY (customer_id) REFERENCES customer (id));\n"
			+ "INSERT INTO orders VALUES (1, 1);\n";

	@Test
	void createsMetadataOfSelectedTables() throws Exception {
		// The workspace can outlive one run, so the project is created only when missing, and it
		// is opened either way.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ddl");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		// The helper replaces the content when the file is already there, so every run starts from
		// this DDL.
		create(project.getFile("shop.ddl"), DDL);
		IFile graphFile = project.getFile("shop.grf");
		// A minimal graph with no metadata, so the single metadata found afterwards must come from
		// the wizard.
		create(graphFile, "<Graph><Global/></Graph>");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The editor has to be open: the wizard adds to the editor's graph, and that graph is what
		// gets checked below.
		MultiPageGraphEditor editor = (MultiPageGraphEditor) IDE.openEditor(page, graphFile);
		DDLImportWizard wizard = new DDLImportWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(graphFile));
		WizardDialog dialog = new WizardDialog(editor.getSite().getShell(), wizard);
		try {
			// create() builds the shell and its pages without open(), which would block the test
			// in the dialog's event loop.
			dialog.create();
			Table files = (Table) wizard.filePage.getControl();
			// Only shop.ddl is listed, not shop.grf.
			assertEquals(1, files.getItemCount());
			files.select(0);
			// Selecting through the API sends no event in SWT, so the page's selection listener is
			// fired by hand.
			files.notifyListeners(SWT.Selection, new Event());
			dialog.showPage(wizard.tablePage);

			press(wizard.tablePage.getControl(), "Select all");
			// Three checked elements are the DDL file node and its two tables, customer and
			// orders; the INSERT adds none.
			assertEquals(3, wizard.tablePage.viewer.getCheckedElements().length);
			assertTrue(wizard.canFinish());
			press(wizard.tablePage.getControl(), "Deselect all");
			assertEquals(0, wizard.tablePage.viewer.getCheckedElements().length);
			assertFalse(wizard.canFinish());

			// The first tree item is the DDL file, and its first child is the customer table,
			// which is the first table in the file.
			Object ddlFile = wizard.tablePage.viewer.getTree().getItem(0).getData();
			wizard.tablePage.viewer.setChecked(((FileTreeElement) ddlFile).getChildren(ddlFile)[0], true);
			assertTrue(wizard.performFinish());
		} finally {
			// Closing in finally keeps a failed assertion from leaving the dialog open for the
			// next test.
			dialog.close();
		}
		ETLGraph graph = editor.getGraphEditor().getGraph();
		assertEquals(1, graph.getMetadata().size());
		GraphMetadata metadata = graph.getMetadata("Metadata0");
		// The schema prefix of shop.customer is not kept.
		assertEquals("customer", metadata.getOrderKey());
		// The first field is a record, and the table's columns are its child fields.
		List<FieldMetadata> fields = metadata.getFields().get(0).getChildFields();
		// The quotes around "name" are dropped, and PRIMARY KEY (id) makes no field.
		assertEquals("[id, name, balance, joined]", fields.toString());
		// INTEGER maps to integer, VARCHAR to string, DECIMAL to decimal and DATE to date.
		assertEquals("[integer, string, decimal, date]", List.of(fields.get(0).getType(), fields.get(1).getType(), fields.get(2).getType(), fields.get(3).getType()).toString());
		// VARCHAR(40) gives size 40, and DECIMAL(10, 2) gives scale 2.
		assertEquals("40", fields.get(1).getPropertyValue("size").toString());
		assertEquals("2", fields.get(2).getPropertyValue("scale").toString());
		// The metadata sits unsaved in the editor, so the editor is dirty.
		assertTrue(editor.isDirty());
		// Closing without saving leaves shop.grf as it was written above.
		page.closeEditor(editor, false);
	}

	@Test
	void readsTablesWithOptionsAfterTheirColumns() {
		// The table options after the closing parenthesis must not become columns, and the comma
		// inside DECIMAL(6,2) must not split a column.
		List<GraphMetadata> tables = DDLReader.read(new StringReader("CREATE TABLE item (sku VARCHAR(8), price DECIMAL(6,2)) ENGINE=InnoDB DEFAULT CHARSET=utf8;"));
		assertEquals(1, tables.size());
		assertEquals("[sku, price]", tables.get(0).getFields().get(0).getChildFields().toString());
	}

	/**
	 * Writes content as UTF-8, replacing it (force true, no history) when the file exists and
	 * creating it otherwise.
	 */
	private static void create(IFile file, String content) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
	}

	/**
	 * Looks only at direct children of the page control; when no button has the text, nothing
	 * happens and the following assertion fails instead.
	 */
	private static void press(Control control, String text) {
		for (Control child : ((Composite) control).getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText())) {
				child.notifyListeners(SWT.Selection, new Event());
			}
		}
	}
}
