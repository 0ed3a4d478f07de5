/*
 * Supplies label providers for the two port trees of a job input mapping editor. The input tree
 * gets a field tooltip provider fed with the dictionary of the editor's graph, and the output tree
 * gets null.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.graphmetadata.FieldDefaultTooltipProvider;
import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Label provider provider for dictionary fields. Shows dictionary as input.
 */
class DictionaryPortLabelProviderProvider implements PortTreeLabelProviderProvider {

	final JobInputMappingCellEditor editor;
	
	DictionaryPortLabelProviderProvider(JobInputMappingCellEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public IBaseLabelProvider getInputPortViewerLabelProvider(TreeViewer inputTreeViewer,
			FieldsSelectable fieldsSelectable) {
		// The dictionary is read from the editor's graph on every call rather than stored, so each
		// new provider gets the graph's dictionary as it is at that moment.
		return new FieldDefaultTooltipProvider(
				inputTreeViewer, fieldsSelectable, editor.graph.getDictionary());
	}

	@Override
	public IBaseLabelProvider getOutputPortViewerLabelProvider(TreeViewer outputTreeViewer,
			FieldsSelectable fieldsSelectable) {
		// no provider for output on job.
		return null;
	}

	
}
