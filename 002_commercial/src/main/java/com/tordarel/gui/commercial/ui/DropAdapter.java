/*
 * Handles drag-and-drop in the transition editor's tree. A dragged metadata entry may land on an
 * output port node, and a dragged field slot on a field item node. Each accepted pair is passed to
 * the editor's matching mapping method, whose boolean result is the drop's result. Drops are
 * always treated as landing on a node, never between nodes.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.aldetec.metadata.DataRecordMetadata;

class DropAdapter extends ViewerDropAdapter {

	protected DropAdapter(TransitionEditor editor, Viewer viewer) {
		super(viewer);
		this.editor = editor;
	}
	
	/** This listener manages drop settings. */
	@Override
	public boolean performDrop(Object selection) {
		IStructuredSelection context = (IStructuredSelection) selection;
		List<?> selected = context.toList();
		// Exactly one dragged item is accepted. Empty or multiple selections are rejected.
		if (selected.size() != 1) {
			return false;
		}
		Object draggedObject = selected.get(0);
		Object target = getCurrentTarget();
		if (target == null) {
			return false;
		}
		// Any other pairing of dragged type and target type falls through to false.
		if (draggedObject instanceof MetadataEntry) {
			if (target instanceof OutputPortNode) {
				return editor.mapInputField((MetadataEntry) draggedObject, (OutputPortNode) target);
			}
			else {
				return false;
			}
		}
		else if (draggedObject instanceof FieldSlot) {
			if (target instanceof FieldItemNode) {
				return editor.mapOutputField((FieldSlot) draggedObject, (FieldItemNode) target);
			}
			else {
				return false;
			}
		}
		return false;
	}

	/** This listener takes currently selected elements and decides whether these may belong to drop target. */
	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		if (!LocalSelectionTransfer.getTransfer().isSupportedType(transferType)) {
			return false;
		}
		// Field item nodes always accept a local-selection drop. Other targets are treated as
		// output ports from here on.
		if (target instanceof FieldItemNode) {
			return true;
		}
		OutputPortNode port = (OutputPortNode) target;
		// A null target or the editor's helper node never accepts a drop.
		if (port == null || port == editor.helper) {
			return false;
		}
		if (target == editor.helper) {
			return false;
		}
		DataRecordMetadata[] metadata = editor.stateModel.getOutputMetadata();
		// A port accepts only when the state model has output metadata at that port's index. For
		// example, port 2 with a null entry at index 2 refuses the drop.
		return metadata[port.portIndex] != null;
	}
	
	@Override
	protected int determineLocation(DropTargetEvent event) {
		// Always reporting ON means the drop target is the node under the cursor, not a position
		// before or after it.
		return LOCATION_ON;
	}

	final TransitionEditor editor;

}
