/*
 * Drives the tree mapping editors of the JSON writer and the map writer, both fed the same
 * two-field record from one reader. Tests build the mapping with toolbar actions found by tooltip,
 * bind an input field by replaying a drag-and-drop through the tree's drop listeners, and rename a
 * node through the property sheet. They then check the saved, XML-escaped mapping or the undo
 * history. Tree 0 holds the inputs, tree 1 the mapping and tree 2 the property sheet.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.all;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.ETLGraph;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class TreeMappingTest {

	static final String WRITERS = "<Graph><Global><Metadata id='M'><Record name='price'><Field name='item' type='string'/><Field name='price' type='number'/></Record></Metadata></Global>"
			+ "<Phase number='0'><Node id='READ' type='SPREADSHEET_READER'/><Node id='JSON' type='JSON_WRITER'/><Node id='MAP' type='MAP_WRITER'/>"
			+ "<Edge id='E0' fromNode='READ:0' toNode='JSON:0' metadata='M'/><Edge id='E1' fromNode='READ:0' toNode='MAP:0' metadata='M'/></Phase></Graph>";

	@Test
	void jsonWriterMappingBindsADroppedFieldAndIsSaved() throws Exception {
		ETLGraph graph = EditorDriver.graph(WRITERS);
		String saved = EditorDriver.edit(graph.getComponent("JSON"), "mapping", "JSON Writer", shell -> {
			// Adds the first element, which the tree shows as root.
			tool(shell, "Add Child Element");
			Tree inputs = all(shell, Tree.class).get(0);
			Tree mapping = all(shell, Tree.class).get(1);
			assertEquals("root", mapping.getItem(0).getText());
			// The first input item's second child is the record's price field (metadata order:
			// item, price); its viewer element is dropped onto root.
			drop(mapping, mapping.getItem(0), inputs.getItem(0).getItem(1).getData());
			// Dropping a field on an element binds the element to port 0 and adds a child named
			// after the field.
			assertEquals(Arrays.asList("Binding of port 0", "price"), texts(mapping.getItem(0)));
			press(shell, "OK");
		});
		// The saved mapping puts the port binding on root, with the field reference $0.price
		// inside the price element, after the namespace declaration.
		assertTrue(saved.contains("&lt;root xmlns:clover=&quot;http://www.tordarel.com/ns/xmlmapping&quot; clover:inPort=&quot;0&quot;&gt;&lt;price&gt;$0.price&lt;/price&gt;&lt;/root&gt;"), saved);
	}

	@Test
	void propertySheetEditIsAppliedOnceAndShownInTheTree() throws Exception {
		ETLGraph graph = EditorDriver.graph(WRITERS);
		EditorDriver.edit(graph.getComponent("JSON"), "mapping", "JSON Writer", shell -> {
			tool(shell, "Add Child Element");
			Tree mapping = all(shell, Tree.class).get(1);
			Event select = new Event();
			select.item = mapping.getItem(0);
			mapping.setSelection(mapping.getItem(0));
			// Selection is sent by hand so that the property sheet shows the root element's
			// properties.
			mapping.notifyListeners(SWT.Selection, select);
			Tree sheet = all(shell, Tree.class).get(2);
			TreeItem row = null;
			for (TreeItem item : sheet.getItems()) {
				// This keeps the last row whose label ends in name, not the first.
				row = item.getText().endsWith("name") ? item : row;
			}
			select.item = row;
			// DefaultSelection on the row opens its cell editor, which is the Text found next
			// inside the sheet.
			sheet.notifyListeners(SWT.DefaultSelection, select);
			Text text = all(sheet, Text.class).get(0);
			text.setText("prices");
			// DefaultSelection on the editor's text applies the value to the element.
			text.notifyListeners(SWT.DefaultSelection, new Event());
			assertEquals("prices", mapping.getItem(0).getText());
			Event undo = new Event();
			undo.stateMask = SWT.MOD1;
			undo.keyCode = 'z';
			// MOD1+z is the undo key; one undo restoring root shows that the rename was recorded
			// as a single change.
			mapping.notifyListeners(SWT.KeyDown, undo);
			assertEquals("root", mapping.getItem(0).getText());
			// Cancel makes the dialog return null, so the component's mapping is left as it was.
			press(shell, "Cancel");
		});
	}

	@Test
	void mapWriterMappingAddsAList() throws Exception {
		ETLGraph graph = EditorDriver.graph(WRITERS);
		String saved = EditorDriver.edit(graph.getComponent("MAP"), "mapping", "Map Writer Mapping", shell -> {
			tool(shell, "Add Child List");
			// Add Child List creates a collection root whose child takes the record's first field,
			// item.
			assertEquals(Arrays.asList("item"), texts(all(shell, Tree.class).get(1).getItem(0)));
			press(shell, "OK");
		});
		assertTrue(saved.contains("&lt;root xmlns:clover=&quot;http://www.tordarel.com/ns/xmlmapping&quot; clover:collection=&quot;true&quot;&gt;&lt;item&gt;&lt;/item&gt;&lt;/root&gt;"), saved);
	}

	/**
	 * Presses the first tool item with this tooltip found in any toolbar of the shell.
	 */
	private static void tool(Shell shell, String toolTip) {
		for (org.eclipse.swt.widgets.ToolBar bar : all(shell, org.eclipse.swt.widgets.ToolBar.class)) {
			for (ToolItem item : bar.getItems()) {
				if (toolTip.equals(item.getToolTipText())) {
					item.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
		throw new AssertionError("no tool " + toolTip);
	}

	private static List<String> texts(TreeItem item) {
		List<String> texts = new ArrayList<String>();
		// The item is opened directly, without the Expand event that EditorDriver sends first.
		item.setExpanded(true);
		for (TreeItem child : item.getItems()) {
			texts.add(child.getText());
		}
		return texts;
	}

	/**
	 * Drops the items on the middle of a tree item, as a drag of them from the input tree does.
	 */
	private static void drop(Tree tree, TreeItem item, Object... dragged) {
		try {
			// The dragged elements travel in the local selection transfer, where drop listeners
			// read them.
			LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(dragged));
			// SWT stores a control's DropTarget in its data under this key.
			DropTarget target = (DropTarget) tree.getData(DND.DROP_TARGET_KEY);
			// DNDEvent is not public, so it is loaded and built by reflection to carry the fields
			// a real drag fills in.
			Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent", true, DND.class.getClassLoader());
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Event event = (Event) constructor.newInstance();
			Rectangle bounds = item.getBounds();
			// The point is two pixels in and halfway down the item, in display coordinates, so
			// listeners that judge before, after or on by position see a drop on the item.
			Point point = tree.toDisplay(bounds.x + 2, bounds.y + bounds.height / 2);
			event.widget = target;
			event.item = item;
			event.x = point.x;
			event.y = point.y;
			event.detail = DND.DROP_COPY;
			for (String name : new String[] {"dataType", "operations"}) {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				// dataType is the transfer's first supported type so that listeners accept the
				// data; operations allows copy and move, while detail asks for copy.
				field.set(event, name.equals("dataType") ? LocalSelectionTransfer.getTransfer().getSupportedTypes()[0] : Integer.valueOf(DND.DROP_COPY | DND.DROP_MOVE));
			}
			// DropTargetEvent's constructor taking a DNDEvent is not public either.
			Constructor<DropTargetEvent> wrap = DropTargetEvent.class.getDeclaredConstructor(type);
			wrap.setAccessible(true);
			DropTargetEvent dropEvent = wrap.newInstance(event);
			// Each listener gets enter, over and drop in that order, as during a real drag.
			for (DropTargetListener listener : target.getDropListeners()) {
				listener.dragEnter(dropEvent);
				listener.dragOver(dropEvent);
				listener.drop(dropEvent);
			}
		} catch (ReflectiveOperationException e) {
			// Any reflection failure fails the test.
			throw new AssertionError(e);
		}
	}
}
