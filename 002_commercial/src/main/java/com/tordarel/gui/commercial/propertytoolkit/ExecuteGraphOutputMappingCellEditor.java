/*
 * Specialises the transform cell editor for mapping an executed graph's outputs. Metadata comes
 * from a JobflowMetadataProvider that receives the input-only port numbers. Port entries come from
 * a TrackingTransformModel bound to the graph. Label providers come from
 * OutputMappingPortTreeLabelProviderProvider, which uses a plain port label provider when the
 * graph is null.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.metadata.JobflowMetadataProvider;
import com.tordarel.gui.commercial.graphmetadata.TrackingTransformModel;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.editors.transform.model.PortTEFactory;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

class ExecuteGraphOutputMappingCellEditor extends TransformCellEditor {

    /**
     * May be null. TrackingTransformModel receives it as it is, and the label provider picks its
     * input-side provider according to it.
     */
    final ETLGraph graph;
    final UIExecuteGraphOutputMappingPropertyToolkit outputMappingToolkit;

    ExecuteGraphOutputMappingCellEditor(UIExecuteGraphOutputMappingPropertyToolkit outputMappingToolkit, Composite parent, ILabelProvider labelProvider, ETLComponent component, String key, String[] portNumbers, boolean outputMetadataEditable, Map properties, IPropertySource propertySource, ETLGraph graph) {
    	super(parent, labelProvider, component, key, portNumbers, outputMetadataEditable, properties, propertySource);
    	this.outputMappingToolkit = outputMappingToolkit;
        this.graph = graph;
    }

    @Override
    protected IExtendedMetadataProvider getMetadataProvider(ETLComponent component, String[] inputOnlyPortNumbers, Map properties) {
        return new JobflowMetadataProvider(component, inputOnlyPortNumbers, properties);
    }

    protected PortTEFactory getPortTEFactory() {
        // Each call builds a new model from the current graph field.
        return new TrackingTransformModel(graph);
    }
    
	protected PortTreeLabelProviderProvider getPortTreeLabelProviderProvider() {
		return new OutputMappingPortTreeLabelProviderProvider(this);
	}
    
}
