package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.DialogEditing.all;
import static com.tordarel.gui.commercial.propertytoolkit.DialogEditing.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.commercial.jface.viewers.ObjectIntrospectorCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

class BeanStructureTest {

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
		ETLGraph graph = DialogEditing.graph("<Graph><Phase number='0'><Node id='BEANS' type='BEAN_WRITER' schema='&lt;structure&gt;&lt;ref type=\"" + Order.class.getName() + "\"/&gt;&lt;/structure&gt;'/></Phase></Graph>");
		ETLComponent component = graph.getComponent("BEANS");
		String classPath = FileLocator.getBundleFile(Platform.getBundle("com.tordarel.gui.commercial.tests")).getAbsolutePath();
		Shell parent = new Shell();
		String saved = DialogEditing.edit(component, "schema", new ObjectIntrospectorCellEditor(parent, classPath, component), "", shell -> {
			assertEquals(Order.class.getName(), all(shell, Tree.class).get(0).getItem(0).getText());
			press(shell, "OK");
		});
		parent.dispose();
		assertTrue(saved.contains("&lt;type name=&quot;" + Order.class.getName() + "&quot;&gt;&lt;property name=&quot;counts&quot;&gt;&lt;map&gt;&lt;ref type=&quot;java.lang.String&quot;/&gt;&lt;ref type=&quot;java.lang.Integer&quot;/&gt;&lt;/map&gt;"
				+ "&lt;/property&gt;&lt;property name=&quot;id&quot;&gt;&lt;ref type=&quot;int&quot;/&gt;&lt;/property&gt;&lt;property name=&quot;items&quot;&gt;&lt;collection&gt;&lt;ref type=&quot;" + Item.class.getName() + "&quot;/&gt;"), saved);
		assertTrue(saved.contains("&lt;type name=&quot;" + Item.class.getName() + "&quot;&gt;&lt;property name=&quot;name&quot;&gt;"), saved);
		assertTrue(!saved.contains("readOnly"), saved);
	}
}
