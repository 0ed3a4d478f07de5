/*
 * Supplies the text, icon and colour for rows of the outputs tree, whose elements are the owner's
 * helper, OutputPortNodes and FieldItemNodes. Everything is read from owner.stateModel for the
 * owner's current state. A row's label therefore changes only when the viewer updates that row
 * after the state or its mappings change.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PrioritizedItem;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.aldetec.metadata.DataRecordMetadata;

class PortLabelProvider extends ColumnLabelProvider {

	PortLabelProvider(TransitionEditor owner)
	{
		super();
		this.owner = owner;
	}
	
	public String getText(Object element) {
		// The helper is tested first, by identity, so it always gets the fixed label 'default'.
		if (element == owner.helper)
			return "default";
		else if (element instanceof OutputPortNode) {
			OutputPortNode node = (OutputPortNode) element;
			StringBuilder text = new StringBuilder();
			text.append("Port " + node.portIndex + ": ");
			// The port index addresses the output metadata array directly; a null entry produces,
			// for example, 'Port 2: no metadata'.
			DataRecordMetadata meta = owner.stateModel.getOutputMetadata()[node.portIndex];
			if (meta == null)
				text.append("no metadata");
			else
				text.append(StateMachineModel.describeMetadata(meta));
			return text.toString();
		} else if (element instanceof FieldItemNode) {
			FieldItemNode node = (FieldItemNode) element;
			// A field row shows the mapping's name, or an empty string when the mapping is
			// missing.
			PrioritizedItem mapping = owner.stateModel.getPortMapping(owner.stateIndex, node.parent.portIndex, node.fieldIndex);
			if (mapping == null)
				return "";
			else
				return mapping.name;
		} else			
			return "unexpected element type";
	}

	@Override
	public Image getImage(Object element)
	{
		// Only port rows can get an icon. The error icon appears as soon as one child fails
		// validateExpression; the port's own expression is not checked here, and ports with null
		// items get no icon.
		if (element instanceof OutputPortNode)
		{
			OutputPortNode parent = (OutputPortNode) element;		
			if (null != parent.items)
			{			
				for (FieldItemNode child : parent.items)
				{
					if (!owner.stateModel.validateExpression(child))
					{
						return IconRegistry.getImage("icons/error.gif");
					}
				}
			}
		}
		return null;
	}

	@Override
	public Color getForeground(Object element) {
		// The helper and ports without metadata are drawn in gray; everything else uses the
		// default color.
		if (element == owner.helper)
			return TransitionEditor.grayColor;
		else if (!(element instanceof OutputPortNode))
			return null;
		else {
			OutputPortNode node = (OutputPortNode) element;
			return owner.stateModel.getOutputMetadata()[node.portIndex] == null ?
					TransitionEditor.grayColor : null;
		}
	}
	
	final TransitionEditor owner;
}
