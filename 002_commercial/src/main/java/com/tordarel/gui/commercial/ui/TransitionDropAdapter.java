package com.tordarel.gui.commercial.ui;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;

/**
 * Moves the dropped transitions to a position in the edited state's transition list.
 */
class TransitionDropAdapter extends ViewerDropAdapter {

	final TransitionEditor editor;

	protected TransitionDropAdapter(TransitionEditor editor, Viewer viewer) {
		super(viewer);
		this.editor = editor;
	}

	@Override
	public boolean performDrop(Object data) {
		List<NamedIndex> dx = ((IStructuredSelection) data).toList();

		if (dx.size() == 0) {
			return false;
		}

		List<NamedIndex> transitions = editor.stateModel.getTransitionsOf(editor.stateIndex);

		// get the target item we dropped on, use the following one if dropped after it
		NamedIndex item = (NamedIndex) getCurrentTarget();
		// A drop after an item becomes a drop before the next one; a null target means append at
		// the end.
		if (item != null && getCurrentLocation() == LOCATION_AFTER) {
			int i = transitions.indexOf(item);
			// if this was the last transition then insert to the end of the list
			item = i == transitions.size() - 1 ? null : transitions.get(i + 1);
		}

		return editor.moveTransitions(dx, item);
	}

	/**
	 * The target is not checked; any drop carried by the local selection transfer is allowed.
	 */
	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		// accept anything carried by the local selection transfer
		return LocalSelectionTransfer.getTransfer().isSupportedType(transferType);
	}

	@Override
	protected int determineLocation(DropTargetEvent event) {
		int ret = super.determineLocation(event);

		// a drop onto an item is treated as a drop before it
		if (ret == LOCATION_ON) {
			return LOCATION_BEFORE;
		} else {
			return ret;
		}
	}

}
