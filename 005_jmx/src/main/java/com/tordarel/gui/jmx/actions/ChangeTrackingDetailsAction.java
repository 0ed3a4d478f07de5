/*
 * Editor action that cycles the tracking detail level kept in the preference store under
 * "trackingDetails", then redraws the graph editor. setActiveEditor remembers the editor only when
 * it is a MultiPageGraphEditor. run does nothing without one or when its graph page is not active.
 * getDetailLevel reads the stored name back and falls back to LOW.
 */
package com.tordarel.gui.jmx.actions;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.MultiPageGraphEditor;
import com.tordarel.gui.jmx.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.aldetec.util.string.StringUtils;

public class ChangeTrackingDetailsAction extends Action implements IEditorActionDelegate {

	public static final String ID = "com.tordarel.gui.actions.ChangeTrackingDetailsAction";

	private MultiPageGraphEditor editor;

	public ChangeTrackingDetailsAction() {
		setId(ID);
	}

	@Override
	public void run() {
		// The action argument is not used by run(IAction), so passing null is harmless.
		run(null);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	@Override
	public void run(IAction action) {
		if (editor == null) {
			return;
		}

		if (editor.isGraphEditorActive()) {
			DetailLevel detailLevel = getDetailLevel();
			// Advances one step with wrap-around over the enum order: LOW (0) becomes MEDIUM (1),
			// and HIGH (2) gives (2+1)%3 = 0, which is LOW.
			saveDetailLevel(DetailLevel.values()[(detailLevel.ordinal() + 1) % DetailLevel.values().length]);
			GraphEditor.findGraphEditorAndRedraw();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action
	 * .IAction, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface
	 * .action.IAction, org.eclipse.ui.IEditorPart)
	 */
	@Override
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof MultiPageGraphEditor) {
			editor = (MultiPageGraphEditor) targetEditor;
		} else {
			// Clearing the field for other editors makes a later run return early.
			editor = null;
		}
	}

	public static DetailLevel getDetailLevel() {
		String detailLevelValue = Activator.getDefault().getPreferenceStore().getString("trackingDetails");
		// An empty value skips valueOf; an unrecognised name is logged, then falls through to LOW.
		if (!StringUtils.isEmpty(detailLevelValue)) {
			try {
				return DetailLevel.valueOf(detailLevelValue);
			} catch (IllegalArgumentException e) {
				GuiPlugin.logErrorMessage("unknown tracking detail level " + detailLevelValue, e);
			}
		}
		return DetailLevel.LOW;
	}

	private void saveDetailLevel(DetailLevel level) {
		// Stores the constant's name so valueOf in getDetailLevel can read it back; renaming a
		// constant makes old stored values fall back to LOW.
		Activator.getDefault().getPreferenceStore().setValue("trackingDetails", level.name());
	}

	/**
	 * Declaration order sets the cycling order used by run.
	 */
	public enum DetailLevel {

		LOW, MEDIUM, HIGH

	}

}
