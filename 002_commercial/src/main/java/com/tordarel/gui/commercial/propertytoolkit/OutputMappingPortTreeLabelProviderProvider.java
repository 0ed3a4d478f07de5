/*
 * Supplies the port tree label providers for the output mapping editor, mirroring the input side.
 * The input tree gets a FirstPortLabelProvider tied to the graph dictionary when a graph exists,
 * and a plain PortLabelProvider otherwise. The output tree gets none.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.editors.transform.PortLabelProvider;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;

class OutputMappingPortTreeLabelProviderProvider implements PortTreeLabelProviderProvider {
	
	final ExecuteGraphOutputMappingCellEditor cellEditor;
	
	OutputMappingPortTreeLabelProviderProvider(ExecuteGraphOutputMappingCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}
	
	public IBaseLabelProvider getInputPortViewerLabelProvider(final TreeViewer viewer, FieldsSelectable fieldsSelectable) {
		if (cellEditor.graph != null) {
			// This provider is passed along with the dictionary, and the graph is read from the
			// editor at call time.
			return new FirstPortLabelProvider(this, viewer, fieldsSelectable, cellEditor.graph.getDictionary());
		}
		return new PortLabelProvider(viewer, fieldsSelectable);
	}
	
	public IBaseLabelProvider getOutputPortViewerLabelProvider(final TreeViewer viewer, FieldsSelectable fieldsSelectable) {
		// Null for every output port viewer, whatever the arguments.
		return null;
	}
	
}
