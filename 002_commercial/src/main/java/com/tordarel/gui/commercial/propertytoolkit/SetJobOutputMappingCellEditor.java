/*
 * Cell editor for a job output mapping. Its metadata comes from a GraphMetadataProvider, and its
 * output metadata is always read-only. It also holds the ETLGraph it was constructed with.
 * SetJobOutputPortTreeLabelProviderProvider reads that graph to fetch the dictionary behind the
 * output port tooltips.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.metadata.GraphMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

class SetJobOutputMappingCellEditor extends TransformCellEditor {
    final UISetJobOutputMappingPropertyToolkit toolkit;
    /**
     * Package-visible so the label provider provider in this package can read it. A null graph
     * would make that dictionary lookup throw a NullPointerException.
     */
    final ETLGraph graph;

	SetJobOutputMappingCellEditor(UISetJobOutputMappingPropertyToolkit toolkit, Composite parent, ILabelProvider portTreeLabelProvider, ETLComponent transformationComponent, String key, String[] portNumbers, boolean outputMetadataEditable, Map properties, IPropertySource ownerPropertySource, ETLGraph graph) {
		super(parent, portTreeLabelProvider, transformationComponent, key, portNumbers, outputMetadataEditable, properties, ownerPropertySource);
		this.toolkit = toolkit;
        this.graph = graph;
	}

	/**
	 * Input port names are not passed on; the provider is built from the component and the
	 * parameters only.
	 */
	@Override
	protected IExtendedMetadataProvider getMetadataProvider(ETLComponent transformationComponent, String[] inputPortNames, Map transformationParameters) {
		return new GraphMetadataProvider(transformationComponent, transformationParameters);
	}

	@Override
	protected PortTreeLabelProviderProvider getPortTreeLabelProviderProvider() {
		return new SetJobOutputPortTreeLabelProviderProvider(this);
	}

	/**
	 * Returns false whatever outputMetadataEditable value the constructor passed to the
	 * superclass.
	 */
	@Override
	protected boolean isOutputMetadataEditable() {
		return false;
	}
}
