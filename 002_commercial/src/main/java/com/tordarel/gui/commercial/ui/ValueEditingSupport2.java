/*
 * Edits the output tree's mapping cells for the current state. Field rows use free text stored as
 * the mapping description. Port rows use a combo where position 0 means no rule and position n + 1
 * means the rule $n.*. Both kinds write through setPortMappingValue, with Integer.MAX_VALUE as the
 * field index for a port's own mapping.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.PrioritizedItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

class ValueEditingSupport2 extends EditingSupport {

	final TransitionEditor owner;

	public ValueEditingSupport2(TransitionEditor owner, ColumnViewer viewer) {
		super(viewer);
		this.owner = owner;
	}

	@Override
	protected boolean canEdit(Object element) {
		// The helper row is read-only, and so are ports without output metadata together with
		// their fields.
		if (element == owner.helper) {
			return false;
		}
		if (element instanceof FieldItemNode) {
			FieldItemNode fnode  = (FieldItemNode)element;

			return owner.stateModel.getOutputMetadata()[fnode.parent.portIndex] != null;
		}
		if (element instanceof OutputPortNode) {
			OutputPortNode pnode = (OutputPortNode)element;

			return owner.stateModel.getOutputMetadata()[pnode.portIndex] != null;
		}

		return false;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		if (element instanceof OutputPortNode) {
			List<String> labels = new ArrayList<String>();

			labels.add("");
			for (MetadataEntry entry : owner.stateModel.getStates()) {
				// Combo position p is later read as rule p - 1, so these labels match only when
				// positions run 0, 1, 2 in getStates order.
				labels.add("$" + entry.position  + ".*");
			}

			return new ComboBoxCellEditor(
					owner.outputsViewer.getTree(),
					labels.toArray(new String[labels.size()]),
					SWT.BORDER | SWT.READ_ONLY);

		} else {
			return new TextCellEditor(owner.outputsViewer.getTree());
		}
	}

	@Override
	protected Object getValue(Object element) {
		if (element instanceof FieldItemNode) {
			FieldItemNode node = (FieldItemNode)element;

			PrioritizedItem pitem = owner.stateModel.getPortMapping(owner.stateIndex, node.parent.portIndex, node.fieldIndex);

			if (pitem == null) {
				return "";
			}

			String description = pitem.description;
			
			// A missing mapping and a null description both show as empty text.
			return description != null? description : "";
		}
		else {
			OutputPortNode node = (OutputPortNode)element;
			
			PrioritizedItem pitem = owner.stateModel.getPortMapping(owner.stateIndex, node.portIndex, Integer.MAX_VALUE);

			if (pitem == null) {
				return 0;
			}
			else {
				// A stored $2.* gives position 3, and unparsable text gives -1 + 1 = 0, the empty
				// entry.
				return 1 + parseRuleIndex(pitem.description);
			}
		}
	}

	@Override
	protected void setValue(Object element, Object value) {
		int portIndex;
		int fieldIndex;
		
		if (element instanceof FieldItemNode) {
			FieldItemNode node = (FieldItemNode)element;

			portIndex = node.parent.portIndex;
			fieldIndex = node.fieldIndex;
		}
		else {
			portIndex = ((OutputPortNode)element).portIndex;
			fieldIndex = Integer.MAX_VALUE;
			
			String ruleName;
			
		    // Position 0 is the empty entry and -1 means nothing was chosen; both store null.
		    if ((Integer)value == 0 || (Integer)value == -1) {
		        ruleName = null;
		    }
		    else {
		        // Position 3 becomes $2.*.
		        ruleName = "$" + ((Integer)value - 1) + ".*";
		    }
			value = ruleName;
		}

		owner.stateModel.setPortMappingValue(owner.stateIndex, portIndex, fieldIndex, (String)value);
		
		// The info panel is refreshed only when it is showing this element.
		if (owner.infoPanel.getValue() == element) {
			owner.infoPanel.refreshEditor();
		}
		
		owner.outputsViewer.update(element, null);
		// After a field edit, the parent port row is updated as well.
		if (element instanceof FieldItemNode) {
			owner.outputsViewer.update(((FieldItemNode)element).parent, null);
		}
	}


	/**
	 * Extracts n from a mapping that starts with $n followed by a dot. Null or empty text, a
	 * missing leading $, no dot, or a non-numeric n all give -1, so $12.* gives 12 and $x.* gives
	 * -1.
	 */
	private int parseRuleIndex(String mapping) {
		if (mapping == null) {
			return -1;
		}

		if (mapping.isEmpty()) {
			return -1;
		}

		if (mapping.charAt(0) != '$') {
			return -1;
		}

		int dot = mapping.indexOf('.');

		if (dot == -1) {
			return -1;
		}

		try {
			return Integer.valueOf(mapping.substring(1, dot));
		}
		catch (NumberFormatException error) {
			return -1;
		}
	}

}
