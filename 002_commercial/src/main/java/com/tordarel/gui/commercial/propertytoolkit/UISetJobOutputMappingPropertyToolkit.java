/*
 * Builds the cell editor for a job output mapping property from the edited component and that
 * component's graph.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.propertytoolkit.MappingPropertyToolkit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class UISetJobOutputMappingPropertyToolkit extends MappingPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		ETLComponent component = (ETLComponent)getEditableValue();
		ETLGraph graph = component.getGraph();
		// Port numbers and properties are passed as null, and false makes the output metadata not
		// editable.
		return new SetJobOutputMappingCellEditor(this, parent, getLabelProvider(), component, getPropertyDescriptor().getName(),
				null, false, null, getPropertySource(), graph);
	}

}
