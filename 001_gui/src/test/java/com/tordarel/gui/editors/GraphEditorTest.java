package com.tordarel.gui.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.graph.ComponentEditPart;
import com.tordarel.gui.graph.ConnectorEditPart;
import com.tordarel.gui.graph.figures.ComponentFigure;
import com.tordarel.gui.graph.figures.ConnectorFigure;
import com.tordarel.gui.propertytoolkit.ToolkitPropertyDescriptor;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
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
		for (Object part : viewer.getEditPartRegistry().values()) {
			if (part instanceof ComponentEditPart) {
				names.add(((ComponentFigure) ((ComponentEditPart) part).getFigure()).getName());
			} else if (part instanceof ConnectorEditPart) {
				ConnectorEditPart connector = (ConnectorEditPart) part;
				ConnectorFigure figure = (ConnectorFigure) connector.getFigure();
				assertEquals(((ComponentEditPart) connector.getSource()).getFigure(), figure.getSourceAnchor().getOwner());
				assertEquals(((ComponentEditPart) connector.getTarget()).getFigure(), figure.getTargetAnchor().getOwner());
				edges++;
			}
		}
		assertEquals(Set.of("Read orders", "Read price sheet", "Check stock", "Write checked orders", "Write prices as JSON",
				"Read orders by kind", "Write orders by kind", "Read stock JSON", "Read order beans", "Write order beans", "Write order maps"), names);
		assertEquals(5, edges);
	}

	@Test
	void editsPropertyThroughToolkitAndSaves() throws Exception {
		ComponentEditPart reader = null;
		for (Object part : viewer.getEditPartRegistry().values()) {
			if (part instanceof ComponentEditPart && "READ_ORDERS".equals(((ComponentEditPart) part).getComponent().getId())) {
				reader = (ComponentEditPart) part;
			}
		}
		viewer.select(reader);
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
		combo.notifyListeners(SWT.DefaultSelection, new Event());
		source.setPropertyValue("charset", cellEditor.getValue());
		cellEditor.dispose();

		assertTrue(editor.isDirty());
		editor.doSave(null);
		String saved = new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(saved.contains("charset=\"ISO-8859-1\""), saved);
		assertEquals("ISO-8859-1", charset.getLabelProvider().getText(source.getPropertyValue("charset")));
	}
}
