/*
 * UI tests that run in a live workbench. Before each test, the bundled example.grf is copied into
 * graph/example.grf of a project named example, which is created and opened if needed. The file is
 * then opened in the multi-page graph editor, whose graphical viewer the tests inspect and drive.
 * After each test the editor is closed without saving, and the next setup overwrites the file, so
 * one test's saves never reach another test. The tests cover drawing, editing a property through
 * its cell editor, undoable moves and the rejection of bad integer text.
 */
package com.tordarel.gui.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.graph.ComponentEditPart;
import com.tordarel.gui.graph.ConnectorEditPart;
import com.tordarel.gui.graph.figures.ComponentFigure;
import com.tordarel.gui.graph.figures.ConnectorFigure;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.propertytoolkit.ToolkitPropertyDescriptor;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Opens the README's example graph in the graph editor.
 */
class GraphEditorTest {

	private IFile file;
	private MultiPageGraphEditor editor;
	private GraphicalViewer viewer;

	@BeforeEach
	void openExample() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("example");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFolder folder = project.getFolder("graph");
		if (!folder.exists()) {
			folder.create(true, true, null);
		}
		file = folder.getFile("example.grf");
		try (InputStream in = getClass().getResourceAsStream("/example.grf")) {
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		editor = (MultiPageGraphEditor) IDE.openEditor(page(), file);
		// The viewer is reached through the inner graph editor's adapter, not through the
		// multi-page editor.
		viewer = (GraphicalViewer) editor.getGraphEditor().getAdapter(GraphicalViewer.class);
	}

	@AfterEach
	void close() {
		page().closeEditor(editor, false);
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@Test
	void drawsComponentsAndEdges() {
		Set<String> names = new TreeSet<String>();
		int edges = 0;
		// Walks every registered edit part: component parts add their figure's name, and connector
		// parts count as edges once their anchors are checked.
		for (Object part : viewer.getEditPartRegistry().values()) {
			if (part instanceof ComponentEditPart) {
				names.add(((ComponentFigure) ((ComponentEditPart) part).getFigure()).getName());
			} else if (part instanceof ConnectorEditPart) {
				ConnectorEditPart connector = (ConnectorEditPart) part;
				ConnectorFigure figure = (ConnectorFigure) connector.getFigure();
				// Each connection's anchors must belong to the figures of its source and target
				// parts, which means the line is attached to the right boxes.
				assertEquals(((ComponentEditPart) connector.getSource()).getFigure(), figure.getSourceAnchor().getOwner());
				assertEquals(((ComponentEditPart) connector.getTarget()).getFigure(), figure.getTargetAnchor().getOwner());
				edges++;
			}
		}
		// A TreeSet equals Set.of by content, so the order of the names doesn't matter and
		// duplicate names collapse into one.
		assertEquals(Set.of("Read orders", "Read price sheet", "Check stock", "Write checked orders", "Write prices as JSON",
				"Read orders by kind", "Write orders by kind", "Read stock JSON", "Read order beans", "Write order beans", "Write order maps"), names);
		assertEquals(5, edges);
	}

	private ComponentEditPart part(String id) {
		for (Object part : viewer.getEditPartRegistry().values()) {
			if (part instanceof ComponentEditPart && id.equals(((ComponentEditPart) part).getComponent().getId())) {
				return (ComponentEditPart) part;
			}
		}
		throw new AssertionError("no component " + id);
	}

	@Test
	void editsPropertyThroughToolkitAndSaves() throws Exception {
		ComponentEditPart reader = part("READ_ORDERS");
		viewer.select(reader);
		// The element is taken from the editor site's selection provider, the same way a property
		// view would get it.
		Object selected = ((IStructuredSelection) editor.getSite().getSelectionProvider().getSelection()).getFirstElement();
		IPropertySource source = Adapters.adapt(selected, IPropertySource.class);
		ToolkitPropertyDescriptor charset = null;
		for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
			if ("charset".equals(descriptor.getId())) {
				charset = (ToolkitPropertyDescriptor) descriptor;
			}
		}
		CellEditor cellEditor = charset.createPropertyEditor(viewer.getControl().getShell());
		cellEditor.setValue(source.getPropertyValue("charset"));
		CCombo combo = (CCombo) cellEditor.getControl();
		combo.select(combo.indexOf("ISO-8859-1"));
		// A programmatic select sends no event, so DefaultSelection is sent by hand, as when a
		// user confirms a choice.
		combo.notifyListeners(SWT.DefaultSelection, new Event());
		source.setPropertyValue("charset", cellEditor.getValue());
		cellEditor.dispose();

		// Setting the value through the property source must mark the editor dirty, and saving
		// must write the new value as the charset attribute.
		assertTrue(editor.isDirty());
		editor.doSave(null);
		String saved = new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(saved.contains("charset=\"ISO-8859-1\""), saved);
		assertEquals("ISO-8859-1", charset.getLabelProvider().getText(source.getPropertyValue("charset")));
	}

	@Test
	void movesSelectedComponentsUndoablyAndSavesTheirPlaces() throws Exception {
		List<ComponentEditPart> parts = List.of(part("READ_ORDERS"), part("WRITE_JSON"));
		// Runs pending updates and layout so the figures have their laid-out bounds before the
		// move.
		parts.get(0).getFigure().getUpdateManager().performUpdate();
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(parts);
		move.setMoveDelta(new Point(30, 15));
		// Both parts' commands go into one compound command, so a single undo reverts the whole
		// move.
		CompoundCommand command = new CompoundCommand();
		for (ComponentEditPart part : parts) {
			command.add(part.getCommand(move));
		}
		CommandStack stack = (CommandStack) editor.getGraphEditor().getAdapter(CommandStack.class);
		stack.execute(command);

		IFigure figure = parts.get(0).getFigure();
		// The delta (30, 15) takes READ_ORDERS from (20, 40) to (50, 55), and the layout
		// constraint keeps the fixed component size.
		assertEquals(new Rectangle(50, 55, ComponentFigure.WIDTH, ComponentFigure.HEIGHT), figure.getParent().getLayoutManager().getConstraint(figure));
		assertTrue(editor.isDirty());
		editor.doSave(null);
		// A fresh graph read from the saved file shows that the locations were written to the
		// file, not just held in the open editor.
		ETLGraph saved = new ETLGraph(file.getProject());
		try (InputStream in = file.getContents()) {
			saved.read(in);
		}
		assertEquals(new Point(50, 55), saved.getComponent("READ_ORDERS").getLocation());
		assertEquals(new Point(270, 175), saved.getComponent("WRITE_JSON").getLocation());
		// Undo puts WRITE_JSON back at (240, 160), which is (270, 175) minus the delta.
		stack.undo();
		assertEquals(new Point(240, 160), parts.get(1).getComponent().getLocation());
	}

	@Test
	void integerPropertyRefusesTextThatIsNoWholeNumber() {
		ComponentEditPart writer = part("WRITE_JSON");
		Object before = writer.getComponent().getPropertyValue("recordsPerFile");
		// A property sheet page in a child shell of its own lets the test drive the tree directly;
		// the shell is disposed at the end.
		Shell shell = new Shell(viewer.getControl().getShell());
		PropertySheetPage sheet = new PropertySheetPage();
		sheet.createControl(shell);
		sheet.selectionChanged(null, new StructuredSelection(writer));
		Tree tree = (Tree) sheet.getControl();
		TreeItem row = null;
		for (TreeItem item : tree.getItems()) {
			row = "Records per file".equals(item.getText()) ? item : row;
		}
		Event select = new Event();
		select.item = row;
		// DefaultSelection on the row activates its cell editor, which appears as a Text child of
		// the tree.
		tree.notifyListeners(SWT.DefaultSelection, select);
		Text text = null;
		for (Control child : tree.getChildren()) {
			text = child instanceof Text ? (Text) child : text;
		}
		text.setText("abc");
		text.notifyListeners(SWT.DefaultSelection, new Event());
		// The rejected text must leave an error on the row's entry, while the stored value stays
		// unchanged and the editor stays clean.
		assertNotNull(((IPropertySheetEntry) row.getData()).getErrorText());
		shell.dispose();
		assertEquals(before, writer.getComponent().getPropertyValue("recordsPerFile"));
		assertFalse(editor.isDirty());
	}
}
