/*
 * Drives the bean structure dialogs on graphs built from XML strings. EditorDriver.edit is given a
 * component, a property name, a cell editor and a callback that works on the dialog shell; its
 * result is checked as the saved value. The nested Order and Item classes are the beans whose
 * structure is read from this test bundle's class path. Each test creates its own parent shell and
 * disposes it at the end.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.all;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.commercial.jface.viewers.BeanWriterCellEditor;
import com.tordarel.gui.commercial.jface.viewers.ObjectIntrospectorCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.welvatec.tordarel.component.tree.bean.schema.generator.BeanParser;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;
import com.welvatec.tordarel.component.tree.bean.schema.util.SchemaObjectWriter;

import java.util.Arrays;

import java.util.List;
import java.util.Map;

import org.aldetec.util.compile.ClassLoaderUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class BeanStructureTest {

	/**
	 * The expected schema lists counts, id and items but leaves out readOnly, the only property
	 * here with a getter and no setter.
	 */
	public static class Order {
		public int getId() { return 0; }
		public void setId(int id) { }
		public List<Item> getItems() { return null; }
		public void setItems(List<Item> items) { }
		public Map<String, Integer> getCounts() { return null; }
		public void setCounts(Map<String, Integer> counts) { }
		public String getReadOnly() { return null; }
	}

	public static class Item {
		public String getName() { return null; }
		public void setName(String name) { }
	}

	@Test
	void objectIntrospectorGeneratesTheStructureOfTheChosenClass() throws Exception {
		// The schema attribute holds escaped XML that names Order, so the dialog opens on that
		// type.
		ETLGraph graph = EditorDriver.graph("<Graph><Phase number='0'><Node id='BEANS' type='BEAN_WRITER' schema='&lt;structure&gt;&lt;ref type=\"" + Order.class.getName() + "\"/&gt;&lt;/structure&gt;'/></Phase></Graph>");
		ETLComponent component = graph.getComponent("BEANS");
		// Classes are loaded from the test bundle's file location, where Order and Item come from.
		String classPath = FileLocator.getBundleFile(Platform.getBundle("com.tordarel.gui.commercial.tests")).getAbsolutePath();
		Shell parent = new Shell();
		String saved = EditorDriver.edit(component, "schema", new ObjectIntrospectorCellEditor(parent, classPath, component), "", shell -> {
			assertEquals(Order.class.getName(), all(shell, Tree.class).get(0).getItem(0).getText());
			press(shell, "OK");
		});
		parent.dispose();
		// Properties appear sorted by name: counts as a map from String to Integer, id as int, and
		// items as a collection of Item.
		assertTrue(saved.contains("&lt;type name=&quot;" + Order.class.getName() + "&quot;&gt;&lt;property name=&quot;counts&quot;&gt;&lt;map&gt;&lt;ref type=&quot;java.lang.String&quot;/&gt;&lt;ref type=&quot;java.lang.Integer&quot;/&gt;&lt;/map&gt;"
				+ "&lt;/property&gt;&lt;property name=&quot;id&quot;&gt;&lt;ref type=&quot;int&quot;/&gt;&lt;/property&gt;&lt;property name=&quot;items&quot;&gt;&lt;collection&gt;&lt;ref type=&quot;" + Item.class.getName() + "&quot;/&gt;"), saved);
		assertTrue(saved.contains("&lt;type name=&quot;" + Item.class.getName() + "&quot;&gt;&lt;property name=&quot;name&quot;&gt;"), saved);
		// readOnly has only a getter, so it must not appear as a property.
		assertTrue(!saved.contains("readOnly"), saved);
	}

	@Test
	void structureEditorMarksTheNodesLeftWithoutATypeByAnEdit() throws Exception {
		ETLGraph graph = EditorDriver.graph("<Graph><Phase number='0'><Node id='BEANS' type='BEAN_WRITER'/></Phase></Graph>");
		ETLComponent component = graph.getComponent("BEANS");
		Shell parent = new Shell();
		// With an empty class path and no schema, the root starts without a type.
		EditorDriver.edit(component, "schema", new ObjectIntrospectorCellEditor(parent, "", component), "", shell -> {
			Tree tree = all(shell, Tree.class).get(0);
			tree.setSelection(tree.getItem(0));
			while (shell.getDisplay().readAndDispatch()) {
				// the column gets its width from the layout
			}
			// The mouse down lands one pixel inside the first cell of the root, which is what
			// brings up the type combo used below.
			Rectangle cell = tree.getItem(0).getBounds(0);
			Event click = new Event();
			click.x = cell.x + 1;
			click.y = cell.y + 1;
			click.button = 1;
			tree.notifyListeners(SWT.MouseDown, click);
			CCombo type = all(shell, CCombo.class).get(0);
			type.select(type.indexOf("Collection"));
			// select alone sends no event, so the Selection event is sent by hand to apply the
			// choice.
			type.notifyListeners(SWT.Selection, new Event());
			String root = tree.getItem(0).getText();
			RGB item = tree.getItem(0).getItem(0).getBackground(0).getRGB();
			// The values are read before Cancel and asserted after it, so a failing assertion does
			// not leave the dialog open.
			press(shell, "Cancel");
			assertEquals("Collection", root);
			// Turning the root into a Collection leaves its new child without a type, which shows
			// as this red background.
			assertEquals(new RGB(229, 115, 115), item);
		});
		parent.dispose();
	}

	@Test
	void beanWriterStartsFromATreeOfTheStructureBoundToTheMatchingPort() throws Exception {
		String classPath = FileLocator.getBundleFile(Platform.getBundle("com.tordarel.gui.commercial.tests")).getAbsolutePath();
		TypedObject order = new TypedObject();
		order.setType(Order.class.getName());
		// The structure is generated from Order, with every type it refers to added, using the
		// test bundle's classes.
		String structure = SchemaObjectWriter.writeAsString(BeanParser.addReferencedTypes(new TypedObjectRef(null, order), ClassLoaderUtils.createURLClassLoader(null, classPath)));
		// Record M is named items, like Order's collection property, and its edge feeds port 0 of
		// the writer.
		ETLGraph graph = EditorDriver.graph("<Graph><Global><Metadata id='M'><Record name='items'><Field name='name' type='string'/></Record></Metadata></Global>"
				+ "<Phase number='0'><Node id='READ' type='SPREADSHEET_READER'/><Node id='BEANS' type='BEAN_WRITER'/><Edge id='E0' fromNode='READ:0' toNode='BEANS:0' metadata='M'/></Phase></Graph>");
		ETLComponent component = graph.getComponent("BEANS");
		Shell parent = new Shell();
		String saved = EditorDriver.edit(component, "mapping", new BeanWriterCellEditor(parent, component, structure, null, false, classPath), "Bean Writer", shell -> {
			// The second tree holds the structure; its root lists Order's properties in name
			// order.
			TreeItem root = all(shell, Tree.class).get(1).getItem(0);
			assertEquals("root", root.getText());
			root.setExpanded(true);
			assertEquals(Arrays.asList("counts", "id", "items"), Arrays.asList(root.getItem(0).getText(), root.getItem(1).getText(), root.getItem(2).getText()));
			press(shell, "OK");
		});
		parent.dispose();
		// The items collection is bound to input port 0, and its name element to the field name of
		// that port.
		assertTrue(saved.contains("&lt;items clover:collection=&quot;true&quot;&gt;&lt;item clover:inPort=&quot;0&quot;&gt;&lt;name&gt;$0.name&lt;/name&gt;&lt;/item&gt;&lt;/items&gt;"), saved);
	}
}
