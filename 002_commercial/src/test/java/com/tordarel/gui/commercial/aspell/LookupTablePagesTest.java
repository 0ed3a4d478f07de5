/*
 * Drives the New lookup table wizard for each lookup table type the way a user would. A radio on
 * the first page picks the type, Next opens that type's page, widgets found by class and position
 * are filled in, and Finish adds the table to a small graph. The graph is then written to bytes
 * and read into a fresh graph, and the stored properties of its single table are checked. Two
 * tests instead open the wizard on a table that already exists, and one drives the edit costs
 * dialog on its own.
 */
package com.tordarel.gui.commercial.aspell;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataFieldType;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.tordarel.gui.model.DBConnection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;
import com.tordarel.gui.wizard.lookupTable.LookupTableWizard;

/**
 * Each lookup table type made through the outline's wizard and its page, saved in the graph file and
 * read back; the rules of the pages.
 */
class LookupTablePagesTest {

	/**
	 * Every dialog is parented to this shell, which is disposed after each test so no windows
	 * carry over.
	 */
	private final Shell shell = new Shell(Display.getCurrent());

	@AfterEach
	void close() {
		shell.dispose();
	}

	/** The wizard dialog, with its buttons pressed as a user would. */
	private static final class Dialog extends WizardDialog {
		/**
		 * setBlockOnOpen(false) has to come before open(); otherwise open() would run the event
		 * loop until the dialog closed, and the test would never reach its pages.
		 */
		Dialog(Shell shell, LookupTableWizard wizard) {
			super(shell, wizard);
			setBlockOnOpen(false);
			open();
		}

		/**
		 * Exposes the protected nextPressed so the test moves between pages exactly as the Next
		 * button does.
		 */
		void next() {
			nextPressed();
		}

		/**
		 * Runs the same path as the Finish button, including the wizard's performFinish, which
		 * adds the table to the graph.
		 */
		void finish() {
			finishPressed();
		}
	}

	/**
	 * Builds a graph with one record metadata, Metadata0, whose fields are name (string), distance
	 * (integer) and city (string), plus one connection, JDBC0; the pages offer these in their
	 * combos.
	 */
	private static ETLGraph graph() {
		ETLGraph graph = new ETLGraph(null);
		DataRecordMetadata record = new DataRecordMetadata("customers"); //$NON-NLS-1$
		record.addField(new DataFieldMetadata("name", DataFieldType.STRING, ";")); //$NON-NLS-1$ //$NON-NLS-2$
		record.addField(new DataFieldMetadata("distance", DataFieldType.INTEGER, ";")); //$NON-NLS-1$ //$NON-NLS-2$
		// The last field ends at a newline and the others at semicolons, which matches inline rows
		// such as a;1;x in the range tests.
		record.addField(new DataFieldMetadata("city", DataFieldType.STRING, "\n")); //$NON-NLS-1$ //$NON-NLS-2$
		GraphMetadata metadata = new GraphMetadata(graph, record);
		metadata.setId("Metadata0"); //$NON-NLS-1$
		graph.addMetadata(metadata);
		graph.addConnection(new DBConnection("JDBC0")); //$NON-NLS-1$
		return graph;
	}

	/** Opens the New lookup table wizard and goes to the page of the type, as chosen on the first page. */
	private Dialog newTable(ETLGraph graph, String type) {
		// A null table makes the wizard create a new one; the later tests pass an existing table
		// and land straight on its edit page.
		Dialog dialog = new Dialog(shell, new LookupTableWizard(graph, null));
		// The radio label is taken from the type's own page, so the right radio is found without
		// repeating its text here.
		String button = LookupTablePlugin.getPlugin(type).createEditLookupTablePage(graph).getSelectButtonText().toString();
		for (Button radio : controls(dialog.getCurrentPage().getControl(), Button.class)) {
			// Every radio is set, the matching one on and the rest off, because setSelection on
			// one radio does not clear its siblings.
			radio.setSelection(radio.getText().equals(button));
		}
		dialog.next();
		return dialog;
	}

	/**
	 * Round-trips the graph through its file format, so only what the write and read code keep
	 * reaches the assertions. The wizard is expected to have given the first table the id
	 * LookupTable0.
	 */
	private static Properties saveAndReload(ETLGraph graph) throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		graph.write(file);
		ETLGraph reloaded = new ETLGraph(null);
		reloaded.read(new ByteArrayInputStream(file.toByteArray()));
		LookupTable table = reloaded.getLookupTables().get(0);
		assertEquals("LookupTable0", table.getId()); //$NON-NLS-1$
		return table.getPropertiesAsProperties();
	}

	/**
	 * Collects the root and all its descendants of the given class, depth first, with each parent
	 * before its children in getChildren order. Tests pick widgets by their position in this list,
	 * so changing a page's layout moves the indexes.
	 */
	private static <T extends Control> List<T> controls(Control root, Class<T> type) {
		List<T> result = new ArrayList<T>();
		if (type.isInstance(root)) {
			result.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				result.addAll(controls(child, type));
			}
		}
		return result;
	}

	/**
	 * Selects by item text and then sends Modify by hand, because the pages react to that event. A
	 * missing item gives index -1, which select ignores, so a wrong name only shows up as a later
	 * failed assertion.
	 */
	private static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * Like select: the spinner value is set and Modify is sent so the page reads it.
	 */
	private static void spin(Spinner spinner, int selection) {
		spinner.setSelection(selection);
		spinner.notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * Button.setSelection never sends a Selection event, so one is sent here to run the page's
	 * listeners as a click would.
	 */
	private static void click(Button button, boolean selection) {
		button.setSelection(selection);
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void aspellTableKeepsItsFieldsAndDataFile() throws Exception {
		ETLGraph graph = graph();
		Dialog dialog = newTable(graph, AspellLookupTablePage.ASPELL_LOOKUP_TYPE);
		AspellLookupTablePage page = (AspellLookupTablePage) dialog.getCurrentPage();
		List<Combo> combos = controls(page.getControl(), Combo.class);
		// The key combo and the edit distance combo are the second and third combos found on the
		// page.
		Combo keyCombo = combos.get(1), distanceCombo = combos.get(2);
		// The key combo stays disabled until a metadata has been chosen.
		assertFalse(keyCombo.isEnabled());

		// The metadata combo lists each metadata by its toString, so the item is looked up the
		// same way.
		select((Combo) page.metadataWidget, graph.getMetadata("Metadata0").toString()); //$NON-NLS-1$
		// Only the string fields are offered as keys, in record order.
		assertArrayEquals(new String[] {"name", "city"}, keyCombo.getItems()); //$NON-NLS-1$ //$NON-NLS-2$
		// The edit distance combo offers only the integer field, after an empty first item.
		assertArrayEquals(new String[] {"", "distance"}, distanceCombo.getItems()); //$NON-NLS-1$ //$NON-NLS-2$
		// Metadata alone does not complete the page; after the key and distance choices below, it
		// is complete.
		assertFalse(page.isPageComplete());
		select(keyCombo, "city"); //$NON-NLS-1$
		select(distanceCombo, "distance"); //$NON-NLS-1$
		assertTrue(page.isPageComplete());
		List<Text> texts = controls(page.getControl(), Text.class);
		// Text.setText sends Modify by itself, so texts need no helper. The second text holds the
		// edit costs and the last text holds the data file URL.
		texts.get(1).setText("SWAP=100"); //$NON-NLS-1$
		texts.get(texts.size() - 1).setText("./data/words.txt"); //$NON-NLS-1$
		dialog.finish();

		Properties table = saveAndReload(graph);
		assertEquals(AspellLookupTablePage.ASPELL_LOOKUP_TYPE, table.getProperty("type")); //$NON-NLS-1$
		assertEquals("Metadata0", table.getProperty("metadata")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("city", table.getProperty("lookupKeyField")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("distance", table.getProperty("editDistanceField")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("./data/words.txt", table.getProperty("dataFileUrl")); //$NON-NLS-1$ //$NON-NLS-2$
		// The charset is never touched, so the UTF-8 saved here is the page's default.
		assertEquals("UTF-8", table.getProperty("dataFileCharset")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("SWAP=100", table.getProperty("editCosts")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void editCostsKeepOnlyTheCostsOtherThanTheDefault() {
		// The dialog starts with DELETE at 50. formatCosts writes back only the costs that differ
		// from their defaults.
		EditCostsDialog dialog = new EditCostsDialog(shell, "DELETE=50"); //$NON-NLS-1$
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Spinner> spinners = controls(dialog.getShell(), Spinner.class);
		// Spinner 1 is the DELETE cost, showing the 50 parsed from the initial text.
		assertEquals(50, spinners.get(1).getSelection());
		spin(spinners.get(1), 95);
		// With DELETE set to 95 there is nothing left to write, so 95 is its default.
		assertEquals("", dialog.formatCosts()); //$NON-NLS-1$
		spin(spinners.get(3), 70);
		// Spinner 3 is SWAP. Its value of 70 is not the default, so it is the only entry written,
		// in the same NAME=value form the constructor read.
		assertEquals("SWAP=70", dialog.formatCosts()); //$NON-NLS-1$
		dialog.close();
	}

	@Test
	void dbTableNeedsConnectionAndQuery() throws Exception {
		ETLGraph graph = graph();
		Dialog dialog = newTable(graph, DBLookupTablePage.LOOKUP_TYPE);
		DBLookupTablePage page = (DBLookupTablePage) dialog.getCurrentPage();
		// Store nulls is already true when the page opens, before any input.
		assertEquals("true", page.getProperties().getProperty(DBLookupTablePage.STORE_NULLS_KEY)); //$NON-NLS-1$
		// The first button on the page, the SQL editor button, stays disabled until a connection
		// is chosen.
		Button editSql = controls(page.getControl(), Button.class).get(0);
		assertFalse(editSql.isEnabled());
		select((Combo) page.connectionWidget, "JDBC0"); //$NON-NLS-1$
		assertTrue(editSql.isEnabled());
		// A connection alone does not complete the page; the query typed into the last text does.
		assertFalse(page.isPageComplete());
		List<Text> texts = controls(page.getControl(), Text.class);
		texts.get(texts.size() - 1).setText("select * from customers"); //$NON-NLS-1$
		assertTrue(page.isPageComplete());
		dialog.finish();

		Properties table = saveAndReload(graph);
		assertEquals("JDBC0", table.getProperty("dbConnection")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("select * from customers", table.getProperty("sqlQuery")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("true", table.getProperty("storeNulls")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void persistentTableKeepsKeyFileAndFlags() throws Exception {
		ETLGraph graph = graph();
		Dialog dialog = newTable(graph, PersistentLookupTablePage.TYPE_ID);
		PersistentLookupTablePage page = (PersistentLookupTablePage) dialog.getCurrentPage();
		select((Combo) page.metadataWidget, graph.getMetadata("Metadata0").toString()); //$NON-NLS-1$
		// Metadata and file URL are set, but the page still needs the key in the third text before
		// it reports complete.
		page.fileUrlText.setText("./data/customers.db"); //$NON-NLS-1$
		assertFalse(page.isPageComplete());
		List<Text> texts = controls(page.getControl(), Text.class);
		texts.get(2).setText("name"); //$NON-NLS-1$
		assertTrue(page.isPageComplete());
		// The third spinner holds the cache size.
		spin(controls(page.getControl(), Spinner.class).get(2), 500);
		List<Button> buttons = controls(page.getControl(), Button.class);
		// The last two buttons are check boxes: the first is cleared and the second is set, and
		// they are read back as replace=false and disableTransactions=true.
		click(buttons.get(buttons.size() - 2), false);
		click(buttons.get(buttons.size() - 1), true);
		dialog.finish();

		Properties table = saveAndReload(graph);
		assertEquals("name", table.getProperty("key")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("./data/customers.db", table.getProperty("fileURL")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("500", table.getProperty("cacheSize")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("false", table.getProperty("replace")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("true", table.getProperty("disableTransactions")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void rangeTableKeepsRangesAndInlineData() throws Exception {
		ETLGraph graph = graph();
		Dialog dialog = newTable(graph, RangeLookupTablePage.RANGE_LOOKUP_TYPE);
		RangeLookupTablePage page = (RangeLookupTablePage) dialog.getCurrentPage();
		select((Combo) page.metadataWidget, graph.getMetadata("Metadata0").toString()); //$NON-NLS-1$
		assertFalse(page.isPageComplete());
		// The first button of the ranges editor adds one range, which completes the page. As saved
		// below, that range is on the first field, name, with an inclusive start and an exclusive
		// end.
		click(controls(page.rangesEditor, Button.class).get(0), true);
		assertTrue(page.isPageComplete());
		List<Button> sources = controls(page.dataPanel, Button.class);
		// The data panel's radios: index 0 is the file and index 2 is inline data, as the last
		// test confirms by choosing index 0 and saving a file URL.
		click(sources.get(2), true);
		// Radios set from code do not clear each other, so the file radio is turned off by hand.
		sources.get(0).setSelection(false);
		// The second text of the data panel holds the inline data, with rows using the record's
		// delimiters.
		controls(page.dataPanel, Text.class).get(1).setText("a;1;x\nb;2;y\n"); //$NON-NLS-1$
		dialog.finish();

		Properties table = saveAndReload(graph);
		// Range lists store each entry followed by a semicolon, so one range gives name; and
		// true;.
		assertEquals("name;", table.getProperty("startFields")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("name;", table.getProperty("endFields")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("true;", table.getProperty("startInclude")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("false;", table.getProperty("endInclude")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("a;1;x\nb;2;y\n", table.getProperty("data")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void rangePageReportsFieldsNotInTheMetadata() {
		ETLGraph graph = graph();
		LookupTablePlugin plugin = LookupTablePlugin.getPlugin(RangeLookupTablePage.RANGE_LOOKUP_TYPE);
		Properties properties = new Properties();
		// The table is built directly through the plugin with an end field, nosuch, that the
		// metadata lacks, so the wizard opens on data it must report.
		properties.setProperty("metadata", "Metadata0"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setProperty("name", "ranges"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setProperty("startFields", "name;"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setProperty("endFields", "nosuch;"); //$NON-NLS-1$ //$NON-NLS-2$
		graph.addLookupTable(plugin.createLookupTable("LookupTable0", properties)); //$NON-NLS-1$
		// Given an existing table, the wizard opens on its edit page at once, with no type page
		// and no Next.
		Dialog dialog = new Dialog(shell, new LookupTableWizard(graph, graph.getLookupTable("LookupTable0"))); //$NON-NLS-1$
		EditLookupTablePage page = (EditLookupTablePage) dialog.getCurrentPage();
		// The error names the unknown field, and the table's other properties, such as its name,
		// are still loaded into the page.
		assertTrue(page.getErrorMessage().contains("nosuch")); //$NON-NLS-1$
		assertEquals("ranges", page.getProperties().getProperty("name")); //$NON-NLS-1$ //$NON-NLS-2$
		dialog.close();
	}

	@Test
	void editedRangeTableGivesUpItsInlineDataForAFile() throws Exception {
		ETLGraph graph = graph();
		Properties properties = new Properties();
		// The table starts with inline data only; the test switches it over to a file.
		properties.setProperty("data", "a;1;x\n"); //$NON-NLS-1$ //$NON-NLS-2$
		graph.addLookupTable(LookupTablePlugin.getPlugin(RangeLookupTablePage.RANGE_LOOKUP_TYPE).createLookupTable("LookupTable0", properties)); //$NON-NLS-1$
		Dialog dialog = new Dialog(shell, new LookupTableWizard(graph, graph.getLookupTable("LookupTable0"))); //$NON-NLS-1$
		RangeLookupTablePage page = (RangeLookupTablePage) dialog.getCurrentPage();
		List<Button> sources = controls(page.dataPanel, Button.class);
		// The inline radio is cleared without an event and the file radio is clicked, as a user's
		// click would change the pair.
		sources.get(2).setSelection(false);
		click(sources.get(0), true);
		controls(page.dataPanel, Text.class).get(0).setText("./data/ranges.txt"); //$NON-NLS-1$
		dialog.finish();

		Properties table = saveAndReload(graph);
		assertEquals("./data/ranges.txt", table.getProperty("fileURL")); //$NON-NLS-1$ //$NON-NLS-2$
		// Choosing the file removes the inline data from the stored properties instead of keeping
		// both.
		assertFalse(table.containsKey("data")); //$NON-NLS-1$
	}
}
