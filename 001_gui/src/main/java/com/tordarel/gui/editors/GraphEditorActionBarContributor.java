/*
 * Declares Undo and Redo as global actions and hands GEF's contributor the graph page instead of
 * the multi-page editor, so those actions reach the graph page. As the cast shows, it serves only
 * MultiPageGraphEditor.
 */
package com.tordarel.gui.editors;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Hands Edit &gt; Undo and Redo of the workbench on to the command stack of the graph page of the
 * active {@link MultiPageGraphEditor}.
 */
public class GraphEditorActionBarContributor extends ActionBarContributor {

	@Override
	protected void buildActions() {
	}

	@Override
	protected void declareGlobalActionKeys() {
		addGlobalActionKey(ActionFactory.UNDO.getId());
		addGlobalActionKey(ActionFactory.REDO.getId());
	}

	@Override
	public void setActiveEditor(IEditorPart editor) {
		super.setActiveEditor(((MultiPageGraphEditor) editor).getGraphEditor());
	}
}
