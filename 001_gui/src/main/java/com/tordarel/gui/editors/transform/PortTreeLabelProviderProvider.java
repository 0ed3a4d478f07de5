/*
 * Lets an extension supply the label providers for the input and output port trees, each built
 * from its viewer and the FieldsSelectable that marks the fields in use. Returning null keeps the
 * default provider.
 */
package com.tordarel.gui.editors.transform;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Gives the label providers of the transform editor's port trees; null keeps the default.
 */
public interface PortTreeLabelProviderProvider {

	public IBaseLabelProvider getInputPortViewerLabelProvider(TreeViewer viewer, FieldsSelectable fieldsSelectable);

	public IBaseLabelProvider getOutputPortViewerLabelProvider(TreeViewer viewer, FieldsSelectable fieldsSelectable);
}
