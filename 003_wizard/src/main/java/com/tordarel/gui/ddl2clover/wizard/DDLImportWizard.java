/*
 * Adds metadata read from DDL files to the graph of the active graph editor. init remembers that
 * editor, and addPages builds a file page over the graph's project plus a table page that reads
 * the files chosen there. performFinish gives each checked table a free id and adds it to the
 * graph. Without an open graph editor the file page shows an error and the wizard cannot finish.
 */
package com.tordarel.gui.ddl2clover.wizard;

import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.GraphOutlinePage;
import com.tordarel.gui.editors.MultiPageGraphEditor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.wizard.FileSelectionPage;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Imports metadata from DDL: the CREATE TABLE statements of DDL files of the project become
 * metadata of the graph open in the graph editor, one metadata a chosen table.
 */
public class DDLImportWizard extends Wizard implements INewWizard {

	/**
	 * File extensions offered on the file page.
	 */
	private static final String[] EXTENSIONS = { "ddl", "sql" }; //$NON-NLS-1$ //$NON-NLS-2$

	private MultiPageGraphEditor editor;
	FileSelectionPage filePage;
	TableSelectionPage tablePage;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(GraphEditor.getResources().createText("DDLImportWizard.Title", "Metadata from DDL").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		IEditorPart part = workbench.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		// Any other active editor, or none, leaves editor null, which addPages and canFinish
		// check.
		editor = part instanceof MultiPageGraphEditor ? (MultiPageGraphEditor) part : null;
	}

	@Override
	public void addPages() {
		// With no graph the workspace root is offered instead, so the pages can still be built.
		IContainer container = editor != null ? editor.getGraphEditor().getGraph().getProject() : ResourcesPlugin.getWorkspace().getRoot();
		filePage = new FileSelectionPage("ddlFiles", GraphEditor.getResources().createText("DDLImportWizard.Files", "DDL files").toString(), container, EXTENSIONS); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (editor == null) {
			filePage.setErrorMessage(GraphEditor.getResources().createText("DDLImportWizard.NoGraph", "Open a graph in the graph editor first.").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The table page keeps the file page so that it can read the chosen files each time it is
		// shown.
		tablePage = new TableSelectionPage(filePage);
		addPage(filePage);
		addPage(tablePage);
	}

	@Override
	public boolean canFinish() {
		// performFinish dereferences editor, so finishing is refused without one.
		return editor != null && super.canFinish();
	}

	@Override
	public boolean performFinish() {
		ETLGraph graph = editor.getGraphEditor().getGraph();
		for (GraphMetadata metadata : tablePage.getSelectedTables()) {
			// Takes the lowest unused MetadataN id. With Metadata0 and Metadata2 present, the
			// first table gets Metadata1; the next table, searching after that one is added, gets
			// Metadata3.
			int i = 0;
			while (graph.getMetadata("Metadata" + i) != null) { //$NON-NLS-1$
				i++;
			}
			metadata.setId("Metadata" + i); //$NON-NLS-1$
			// Adding the table before the next search makes the id just given count as taken.
			graph.addMetadata(metadata);
		}
		GraphOutlinePage outline = (GraphOutlinePage) editor.getAdapter(IContentOutlinePage.class);
		// An outline that has a control is told of the change; otherwise the editor is marked
		// dirty directly, so the new metadata still count as unsaved.
		if (outline.getControl() != null) {
			outline.changed();
		} else {
			editor.getGraphEditor().setDirty(true);
		}
		return true;
	}
}
