/*
 * A tooltip label provider that answers acceptsPort with true only for the port at index 0, which
 * narrows the inherited tooltip behaviour to the first port.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.graphmetadata.FieldDefaultTooltipProvider;
import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.model.PortTE;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;

class FirstPortLabelProvider extends FieldDefaultTooltipProvider {
	final OutputMappingPortTreeLabelProviderProvider owner;
	
	FirstPortLabelProvider(OutputMappingPortTreeLabelProviderProvider owner, TreeViewer inputTreeViewer, FieldsSelectable fieldsSelectable,
			List dictEntries) {
		super(inputTreeViewer, fieldsSelectable, dictEntries);
		this.owner = owner;
	}

	@Override
	protected boolean acceptsPort(PortTE port) {
		// Index 0 passes, and any other index, such as 1 or 2, is rejected.
		return port.getIndex() == 0;
	}
}
