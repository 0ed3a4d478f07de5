/*
 * Supplies the text of one column in a TransitionEditor's output tree. The helper row is blank,
 * and a port row shows the name of its connector's target. A field row shows the field's data
 * type, indented two spaces, with list and map containers spelled out.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.model.Connector;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.aldetec.metadata.DataFieldMetadata;

class StateLabelProvider2 extends ColumnLabelProvider {

	final TransitionEditor owner;
	
	StateLabelProvider2(TransitionEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText(Object element) {
		if (element == owner.helper) {
			return "";
		}
		if (element instanceof OutputPortNode) {
			OutputPortNode port = (OutputPortNode) element;
	        // portIndex indexes the component's list of output connectors.
	        Connector connector = (Connector) owner.stateModel.getComponent().getOutputConnectors().get(port.portIndex);
	        return connector.getTarget().getName().getValue();
		}
		if (element instanceof FieldItemNode) {
			FieldItemNode item = (FieldItemNode) element;
			DataFieldMetadata field = owner.stateModel.getOutputMetadata()[item.parent.portIndex].getField(item.fieldIndex);
			String type = field.getDataType().getName();

			// For a data type named T, a LIST field shows 'T[]', a MAP field shows 'map[string,
			// T]', and any other container type keeps plain T.
			switch (field.getContainerType()) {
				case LIST:
					type += "[]";
					break;
				case MAP:
					type = "map[string, " + type + "]";
					break;
			}
			
			return "  " + type;
		}
		// Rows of any other type get this fixed text.
		return "unexpected element type";
	}

	@Override
	public Color getForeground(Object element) {
		// Only port rows get gray text.
		return (element instanceof OutputPortNode) ? TransitionEditor.grayColor : null;
	}
	
}
