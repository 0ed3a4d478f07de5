/*
 * Transform cell editor for mapping job input. It passes its construction arguments on to
 * TransformCellEditor and keeps the graph so the dictionary label provider can reach the graph's
 * dictionary. It also swaps in a graph-schema metadata provider and a dictionary-aware label
 * provider factory.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.metadata.GraphSchemaMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

class JobInputMappingCellEditor extends TransformCellEditor {

	/**
	 * Set once in the constructor and read by DictionaryPortLabelProviderProvider to fetch the
	 * dictionary for the input tree tooltips.
	 */
	final ETLGraph graph;
	final UIGetJobInputMappingPropertyToolkit toolkit;
	
	JobInputMappingCellEditor(UIGetJobInputMappingPropertyToolkit toolkit, Composite parent, ILabelProvider labelProvider, ETLComponent component,
			String propertyName, String[] portNumbers, boolean outputMetadataEditable, Map properties, IPropertySource source,
			ETLGraph graph) {
		super(parent, labelProvider, component, propertyName, portNumbers, outputMetadataEditable, properties, source);
		this.graph = graph;
		this.toolkit = toolkit;
	}
	
	protected IExtendedMetadataProvider getMetadataProvider(ETLComponent component, String[] outputPortNames, Map comboProps) {
		// The output port names are ignored, and only the component and combo properties reach the
		// graph schema metadata provider.
		return new GraphSchemaMetadataProvider(component, comboProps);
	}

	@Override
	protected PortTreeLabelProviderProvider getPortTreeLabelProviderProvider() {
		return new DictionaryPortLabelProviderProvider(this);
    }
}
