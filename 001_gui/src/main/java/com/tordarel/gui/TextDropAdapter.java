/*
 * On drop, turns the dragged record fields into references of the form $index.field by matching
 * each field's record against the input ports, then inserts those references into the text widget.
 */
package com.tordarel.gui;

import java.util.List;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Drops fields of the input ports into a text as <code>$port.field</code> at the caret.
 */
public class TextDropAdapter extends DropTargetAdapter {

	private final TextViewer viewer;
	private final List inputPorts;

	public TextDropAdapter(TextViewer viewer, List inputPorts) {
		this.viewer = viewer;
		this.inputPorts = inputPorts;
	}

	@Override
	public void drop(DropTargetEvent event) {
		StringBuilder text = new StringBuilder();
		// The fields come from the LocalSelectionTransfer selection, not from the event's data.
		for (Object item : ((IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection()).toList()) {
			if (item instanceof DataFieldMetadata) {
				DataRecordMetadata record = ((DataFieldMetadata) item).getDataRecordMetadata();
				for (Object port : inputPorts) {
					// Ports are matched by metadata identity. A field whose record is on no port
					// adds nothing, and a field whose record is on two ports adds two references.
					if (((InputMetadataModel.InputPort) port).getMetadata() == record) {
						// Field "name" on port 0 gives "$0.name"; two fields run together as
						// "$0.a$0.b".
						text.append('$').append(((InputMetadataModel.InputPort) port).getIndex()).append('.').append(((DataFieldMetadata) item).getName());
					}
				}
			}
		}
		// StyledText.insert replaces any selected text; the inserted string is empty when nothing
		// matched.
		viewer.getTextWidget().insert(text.toString());
	}
}
