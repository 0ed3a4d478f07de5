/*
 * Multi-page editor part with a single page, a GraphEditor on the same input, to which saving is
 * passed; Save As is not offered, and the outline view gets one GraphOutlinePage built on that
 * page.
 */
package com.tordarel.gui.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The editor of graph files (<code>*.grf</code>); its page is the {@link GraphEditor}.
 */
public class MultiPageGraphEditor extends MultiPageEditorPart {

	private GraphEditor graphEditor;
	private GraphOutlinePage outlinePage;

	@Override
	protected void createPages() {
		graphEditor = new GraphEditor();
		try {
			// A PartInitException while adding the page is rethrown unchecked instead of leaving
			// an editor without a page.
			setPageText(addPage(graphEditor, getEditorInput()), GraphEditor.getResources().createText("MultiPageGraphEditor.GraphPage", "Graph").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
		setPartName(getEditorInput().getName());
	}

	/**
	 * @return the graph page
	 */
	public GraphEditor getGraphEditor() {
		return graphEditor;
	}

	/**
	 * @return whether the graph page is the active page
	 */
	public boolean isGraphEditorActive() {
		return getActiveEditor() == graphEditor;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		graphEditor.doSave(monitor);
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IContentOutlinePage.class) {
			// Created on the first request and reused by every later caller; it is built from
			// graphEditor, which is null until createPages has run.
			if (outlinePage == null) {
				outlinePage = new GraphOutlinePage(graphEditor);
			}
			return adapter.cast(outlinePage);
		}
		return super.getAdapter(adapter);
	}
}
