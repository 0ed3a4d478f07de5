/*
 * Supplies the port tree label providers for the input mapping editor. The input tree gets none.
 * The output tree gets field tooltips drawn from the graph dictionary, but only when the editor
 * holds a graph.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.graphmetadata.FieldDefaultTooltipProvider;
import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;

class InputMappingPortTreeLabelProviderProvider implements PortTreeLabelProviderProvider {

	final ExecuteGraphInputMappingCellEditor cellEditor;
	
	InputMappingPortTreeLabelProviderProvider(ExecuteGraphInputMappingCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}
	
	public IBaseLabelProvider getInputPortViewerLabelProvider(final TreeViewer viewer, FieldsSelectable fieldsSelectable) {
		// Null for every input port viewer, whatever the arguments.
		return null;
	}
	
	public IBaseLabelProvider getOutputPortViewerLabelProvider(final TreeViewer viewer, FieldsSelectable fieldsSelectable) {
		// The editor's graph is checked on each call rather than once at construction.
		if (cellEditor.graph != null) {
			return new FieldDefaultTooltipProvider(viewer, fieldsSelectable, cellEditor.graph.getDictionary());
		}
		return null;
	}
	
}
