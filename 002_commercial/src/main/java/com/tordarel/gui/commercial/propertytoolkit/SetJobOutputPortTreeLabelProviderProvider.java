/*
 * Supplies the label providers for the job output mapping editor's port trees. Output ports get a
 * FieldDefaultTooltipProvider bound to the owning editor's graph dictionary, while input ports get
 * no provider at all.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.graphmetadata.FieldDefaultTooltipProvider;
import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;

class SetJobOutputPortTreeLabelProviderProvider implements PortTreeLabelProviderProvider {
	private final SetJobOutputMappingCellEditor editor;

	SetJobOutputPortTreeLabelProviderProvider(SetJobOutputMappingCellEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public IBaseLabelProvider getOutputPortViewerLabelProvider(TreeViewer viewer, FieldsSelectable fieldsSelectable) {
		// The dictionary is fetched from the editor's graph on every call rather than cached here.
		return new FieldDefaultTooltipProvider(viewer, fieldsSelectable, editor.graph.getDictionary());
	}

	@Override
	public IBaseLabelProvider getInputPortViewerLabelProvider(TreeViewer viewer, FieldsSelectable fieldsSelectable) {
		// Returns null for every input port viewer, whatever viewer or selection is given.
		return null;
	}
}
