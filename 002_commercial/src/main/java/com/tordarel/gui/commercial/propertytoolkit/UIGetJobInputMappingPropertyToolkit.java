/*
 * Creates a JobInputMappingCellEditor for the edited component and passes the component's owning
 * graph as extra context. It passes null where other mapping editors receive port names and a
 * metadata map.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.propertytoolkit.MappingPropertyToolkit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class UIGetJobInputMappingPropertyToolkit extends MappingPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		ETLComponent component = (ETLComponent)getEditableValue();
		ETLGraph graph = component.getGraph();
		return new JobInputMappingCellEditor(this, parent, getLabelProvider(), component, getPropertyDescriptor().getName(), null, false, null, getPropertySource(), graph);
	}
}
