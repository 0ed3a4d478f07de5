/*
 * Supplies the assignment column of a TransitionEditor's output tree, read from the state model's
 * port mappings for the editor's current stateIndex. A port row shows its port-level mapping
 * description, looked up with field index Integer.MAX_VALUE. If that is empty but some field of
 * the port has a described mapping, it shows 'field assignments' instead. A field row shows its
 * own mapping's description. Elements that are an ExpressionSource failing validateExpression get
 * an error icon.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PrioritizedItem;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.aldetec.util.string.StringUtils;

class ValidationLabelProvider extends ColumnLabelProvider {

	final TransitionEditor owner;
	
	ValidationLabelProvider(TransitionEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText(Object element) {
		if (element == owner.helper) {
			return "";
		}
		if (element instanceof OutputPortNode) {
			OutputPortNode node = (OutputPortNode) element;
			// A port with no output metadata shows nothing.
			if (owner.stateModel.getOutputMetadata()[node.portIndex] == null) {
				return "";
			}
			PrioritizedItem assignment = owner.stateModel.getPortMapping(owner.stateIndex, node.portIndex, Integer.MAX_VALUE);
			if (assignment == null) {
				return "";
			}
			String defaultAssig = assignment.description;
			if (StringUtils.isEmpty(defaultAssig)) {
				// Scans fields in node.items order and stops at the first non-empty description.
				// The port row then shows the fixed text, not that field's description.
				for (FieldItemNode fieldNode : node.items) {
					assignment = owner.stateModel.getPortMapping(owner.stateIndex, node.portIndex, fieldNode.fieldIndex);
					if (assignment != null && !StringUtils.isEmpty(assignment.description)) {
						return "field assignments";
					}
				}
				return "";
			} else {
				return defaultAssig;
			}
		}
		if (element instanceof FieldItemNode) {
			FieldItemNode fieldNode = (FieldItemNode) element;
			PrioritizedItem assignment = owner.stateModel.getPortMapping(owner.stateIndex, fieldNode.parent.portIndex, fieldNode.fieldIndex);
			if (assignment == null) {
				return "";
			}
			String fieldAssig = assignment.description;
			// Unlike the port branch, an empty description is returned as it is; only null becomes
			// "".
			if (fieldAssig != null) {
				return fieldAssig;
			}
			return "";
		}
		return "";
	}
	
	@Override
	public Image getImage(Object element) {
		// Only ExpressionSource elements can get an icon; everything else, including a valid
		// expression, gets none.
		if (element instanceof ExpressionSource) {
			if (!owner.stateModel.validateExpression((ExpressionSource) element)) {
				return IconRegistry.getImage("icons/error.gif");
			}
		}

		return null;
	}

	/**
	 * Port rows whose mapping has an empty description get gray text, as the helper row does.
	 */
	@Override
	public Color getForeground(Object element) {
        if (element == owner.helper) {
            return TransitionEditor.grayColor;
        }
	    if (element instanceof OutputPortNode) {
	        OutputPortNode node = (OutputPortNode) element;
	        // Unlike getText, this skips the output-metadata check and the field scan, so a port
	        // row showing 'field assignments' is still gray.
	        PrioritizedItem assignment = owner.stateModel.getPortMapping(owner.stateIndex, node.portIndex, Integer.MAX_VALUE);
	        if (assignment == null) {
	            return null;
	        }
	        String defaultAssig = assignment.description;
	        if (StringUtils.isEmpty(defaultAssig)) {
	            return TransitionEditor.grayColor;
	        }
	    }
	    return null;
	}
	
}
