/*
 * Loads a graph file into an ETLGraph when its input is set, shows it in a GEF viewer whose edit
 * parts come from GraphEditPartFactory with this editor as their context, and writes the graph
 * back on save. Edit parts report changes through graphChanged, which marks the editor dirty.
 * doSave clears that flag only once the file has been written. Static helpers provide the shared
 * texts, decorators loaded once on first use, and a way to redraw every open graph page from any
 * thread.
 */
package com.tordarel.gui.editors;

import com.tordarel.commons.res.TextResources;
import com.tordarel.gui.graph.GraphEditPartFactory;
import com.tordarel.gui.graph.GraphElementContext;
import com.tordarel.gui.graph.GraphPaletteDrawer;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.plugin.GraphElementDecorator;
import com.tordarel.gui.plugin.Startups;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.xml.sax.SAXException;

/**
 * The graph page of the {@link MultiPageGraphEditor}: draws the components and edges of a graph
 * file, lets the user select them (the Properties view shows the selected component's
 * properties) and saves the graph.
 */
public class GraphEditor extends GraphicalEditorWithPalette implements GraphElementContext {

	/**
	 * Texts come from the messages bundle found through this class's loader. Callers pass a
	 * default for each key.
	 */
	private static final TextResources RESOURCES = new TextResources("com.tordarel.gui.editors.messages", //$NON-NLS-1$
			GraphEditor.class.getClassLoader());

	/**
	 * Filled on the first getDecorators call and shared by all editors.
	 */
	private static List<GraphElementDecorator> decorators;

	private ETLGraph graph;
	private boolean dirty;

	public GraphEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		// The graph is tied to the file's project. Reading it here means it already exists when
		// the viewer is initialized with it.
		graph = new ETLGraph(getFile().getProject());
		try (InputStream in = getFile().getContents()) {
			graph.read(in);
		} catch (CoreException | IOException | SAXException e) {
			// A file that cannot be read or parsed makes opening the editor fail with an unchecked
			// exception.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @return the graph edited
	 */
	public ETLGraph getGraph() {
		return graph;
	}

	@Override
	public IFile getFile() {
		// Assumes the input is a workspace file; any other input throws ClassCastException.
		return ((IFileEditorInput) getEditorInput()).getFile();
	}

	@Override
	public String getEditorId() {
		return getFile().getName();
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		// The factory is given this editor so edit parts can call back through
		// GraphElementContext.
		viewer.setEditPartFactory(new GraphEditPartFactory(this));
	}

	@Override
	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(graph);
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		PaletteRoot root = new PaletteRoot();
		GraphPaletteDrawer tools = new GraphPaletteDrawer(getResources().createText("GraphEditor.Tools", "Tools").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		ToolEntry selection = new SelectionToolEntry();
		tools.add(selection);
		tools.add(new MarqueeToolEntry());
		root.add(tools);
		// Selection is the default tool, active whenever no other tool is chosen.
		root.setDefaultEntry(selection);
		return root;
	}

	@Override
	public void graphChanged() {
		setDirty(true);
	}

	/**
	 * Marks the graph as changed (or saved) and tells the workbench.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// PROP_DIRTY makes the workbench update the dirty marker and the Save action.
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// The whole graph is written to memory first, so a failing write leaves the file
		// untouched.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			graph.write(out);
			// force=true writes even when the file is out of sync with the disk; keepHistory=true
			// keeps the old contents in local history.
			getFile().setContents(new ByteArrayInputStream(out.toByteArray()), true, true, monitor);
		} catch (CoreException | IOException e) {
			// On failure the editor stays dirty. An IOException is wrapped in an error status so
			// the dialog can show it.
			ErrorDialog.openError(getSite().getShell(), null, e.getMessage(), e instanceof CoreException ? ((CoreException) e).getStatus() : Status.error(e.getMessage(), e));
			return;
		}
		setDirty(false);
		Startups.graphSaved();
	}

	/**
	 * Refreshes every figure, so the decorators paint them again.
	 */
	public void redraw() {
		if (getGraphicalViewer() != null) {
			// Refreshes every registered edit part. Nothing happens before the viewer is created.
			for (Object part : getGraphicalViewer().getEditPartRegistry().values()) {
				((EditPart) part).refresh();
			}
		}
	}

	/**
	 * @return the texts of the designer, looked up by key with a default
	 */
	public static TextResources getResources() {
		return RESOURCES;
	}

	/**
	 * Redraws the graph pages of all open graph editors, on the UI thread.
	 */
	public static void findGraphEditorAndRedraw() {
		asyncExec(new Runnable() {
			@Override
			public void run() {
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					for (IWorkbenchPage page : window.getPages()) {
						for (IEditorReference reference : page.getEditorReferences()) {
							// getEditor(false) does not restore editors that are not yet
							// instantiated, so only live editors are redrawn.
							IEditorPart editor = reference.getEditor(false);
							if (editor instanceof MultiPageGraphEditor) {
								((MultiPageGraphEditor) editor).getGraphEditor().redraw();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Runs the runnable on the UI thread, later.
	 */
	public static void asyncExec(Runnable runnable) {
		Display.getDefault().asyncExec(runnable);
	}

	/**
	 * @return the decorators registered under <code>com.tordarel.gui.graphElementDecorators</code>
	 */
	public static synchronized List<GraphElementDecorator> getDecorators() {
		if (decorators == null) {
			decorators = new ArrayList<GraphElementDecorator>();
			// The class attribute of each extension must name a GraphElementDecorator.
			// Synchronization keeps concurrent first calls from loading the list twice.
			for (Object decorator : Startups.createExtensions("graphElementDecorators", "class")) { //$NON-NLS-1$ //$NON-NLS-2$
				decorators.add((GraphElementDecorator) decorator);
			}
		}
		return decorators;
	}
}
