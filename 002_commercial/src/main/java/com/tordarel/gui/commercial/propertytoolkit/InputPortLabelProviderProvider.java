/*
 * Label provider factory for an execute-script output mapping editor. The input port tree gets a
 * plain PortLabelProvider built from the viewer and the field selection, while the output tree
 * gets null.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.PortLabelProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;

class InputPortLabelProviderProvider implements PortTreeLabelProviderProvider {

	final ExecuteScriptOutputMappingCellEditor owner;
	
	InputPortLabelProviderProvider(ExecuteScriptOutputMappingCellEditor owner) {
		this.owner = owner;
	}

	@Override
	public IBaseLabelProvider getInputPortViewerLabelProvider(TreeViewer inputTreeViewer, FieldsSelectable fieldsSelectable) {
		// A new provider is built on every call and none is cached, so each viewer gets its own
		// instance.
		return new PortLabelProvider(inputTreeViewer, fieldsSelectable);
	}

	@Override
	public IBaseLabelProvider getOutputPortViewerLabelProvider(TreeViewer outputTreeViewer, FieldsSelectable fieldsSelectable) {
		return null;
	}
}
