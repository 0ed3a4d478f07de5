/*
 * Runs the example graph through the workbench. Before each test, the example graph and its data
 * files are copied into a workspace project named tracked and the graph's editor is opened;
 * afterwards the editor is closed and the port and detail preferences are reset. One test runs the
 * graph with the run command and spins the UI loop until every component figure shows the
 * FINISHED_OK icon and the edges from READ_ORDERS show 5. The other test checks that the details
 * command steps the level through MEDIUM, HIGH and LOW.
 */
package com.tordarel.gui.jmx.graphdecorator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.aldetec.graph.Result;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.tordarel.gui.editors.MultiPageGraphEditor;
import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.jmx.JMXStartup;
import com.tordarel.gui.jmx.TestGraphs;
import com.tordarel.gui.jmx.TestGraphs.Events;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;

/**
 * The README's example graph run from its editor: the decoration of its figures, and the level of
 * the edges' details.
 */
class GraphRunTrackingTest {

	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private MultiPageGraphEditor editor;

	@BeforeEach
	void openExample() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("tracked");
		// The project stays in the workspace between tests, so it is created once and only
		// reopened afterwards.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		File example = new File(System.getProperty("designer.home"), "example");
		for (String path : new String[] { "graph/example.grf", "data/orders.txt", "data/prices.xlsx" }) {
			// The first path segment names the folder, so graph/example.grf goes into folder
			// graph. Existing files are left alone, so the copies from an earlier test are reused.
			IFolder folder = project.getFolder(path.substring(0, path.indexOf('/')));
			if (!folder.exists()) {
				folder.create(true, true, null);
			}
			IFile file = project.getFile(path);
			if (!file.exists()) {
				try (InputStream in = new FileInputStream(new File(example, path))) {
					file.create(in, true, null);
				}
			}
		}
		editor = (MultiPageGraphEditor) IDE.openEditor(page(), project.getFile("graph/example.grf"));
	}

	@AfterEach
	void close() {
		page().closeEditor(editor, false);
		store.setToDefault("port");
		store.setToDefault("trackingDetails");
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@Test
	void aRunGraphShowsTheStatesOfItsComponentsAndTheRecordsOnItsEdges() throws Exception {
		store.setValue("port", TestGraphs.freePort());
		// start publishes the free port to the core, so the run that the command starts can be
		// tracked on it.
		new JMXStartup().start();
		Events events = new Events();
		Activator.getDefault().getJmxController().addListener(events);
		editor.getSite().getService(IHandlerService.class).executeCommand("com.tordarel.gui.runGraph", null);
		// poll returns null while the queue is empty, so the condition is checked again after each
		// UI event until finished arrives or 30 s pass. Events that come before finished are
		// discarded.
		assertTrue(TestGraphs.waitFor(() -> "finished".equals(events.poll())));
		GraphicalViewer viewer = (GraphicalViewer) editor.getGraphEditor().getAdapter(GraphicalViewer.class);
		// The figures are decorated through UI events after finished, so they are polled too.
		assertTrue(TestGraphs.waitFor(() -> {
			boolean decorated = true;
			for (Object part : viewer.getEditPartRegistry().values()) {
				Object model = ((GraphicalEditPart) part).getModel();
				IFigure figure = ((GraphicalEditPart) part).getFigure();
				if (model instanceof ETLComponent) {
					decorated &= hasLabel(figure, JmxGraphDecorator.getComponentStateIcon(Result.FINISHED_OK), null);
				} else if (model instanceof Connector && "READ_ORDERS".equals(((Connector) model).getSource().getId())) {
					// Edges leaving READ_ORDERS must show a visible label with text 5.
					decorated &= hasLabel(figure, null, "5");
				}
			}
			return decorated;
		}));
	}

	private static boolean hasLabel(IFigure figure, Object icon, String text) {
		for (Object child : figure.getChildren()) {
			// A match needs a visible Label child. The icon is compared by identity, and a null
			// icon or null text matches anything.
			if (child instanceof Label && ((Label) child).isVisible() && (icon == null || icon == ((Label) child).getIcon())
					&& (text == null || text.equals(((Label) child).getText()))) {
				return true;
			}
		}
		return false;
	}

	@Test
	void theDetailsCommandCyclesTheLevel() throws Exception {
		IHandlerService handlers = editor.getSite().getService(IHandlerService.class);
		// Each execution steps the stored level once, and after HIGH it wraps to LOW. close resets
		// the preference, so the test always starts from the default level.
		for (String level : new String[] { "MEDIUM", "HIGH", "LOW" }) {
			handlers.executeCommand("com.tordarel.gui.jmx.changeTrackingDetails", null);
			assertEquals(level, store.getString("trackingDetails"));
		}
	}
}
