/*
 * Specialises the transform cell editor for mapping values into an executed graph's inputs.
 * Metadata comes from a RunConfMetadataProvider, port entries come from a configurable factory,
 * and output metadata is locked. Label providers come from
 * InputMappingPortTreeLabelProviderProvider, which reads this editor's graph field to decide
 * whether to show tooltips.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.metadata.RunConfMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.editors.transform.model.ConfigurablePortTEFactory;
import com.tordarel.gui.editors.transform.model.PortTEFactory;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

class ExecuteGraphInputMappingCellEditor extends TransformCellEditor {
	
	/**
	 * Graph supplied by the toolkit; it may be null. When it is null, the output port tree gets no
	 * tooltip label provider.
	 */
	final ETLGraph graph;
	final UIExecuteGraphInputMappingPropertyToolkit inputMappingToolkit;
	
	ExecuteGraphInputMappingCellEditor(UIExecuteGraphInputMappingPropertyToolkit inputMappingToolkit, Composite parent, ILabelProvider labelProvider, ETLComponent component, String key, String[] portNumbers, boolean outputMetadataEditable, Map properties, IPropertySource propertySource, ETLGraph graph) {
	
		super(parent, labelProvider, component, key, portNumbers, outputMetadataEditable, properties, propertySource);
		this.inputMappingToolkit = inputMappingToolkit;
		this.graph = graph;
	}
	
	/**
	 * inputOnlyPortNumbers is ignored; only the component and the shared properties map reach the
	 * provider.
	 */
	protected IExtendedMetadataProvider getMetadataProvider(ETLComponent component, String[] inputOnlyPortNumbers, Map properties) {
		return new RunConfMetadataProvider(component, properties);
	}
	
	/**
	 * setConfigurable(true) is applied before the factory is returned, so each call yields a new
	 * factory that is already configurable.
	 */
	protected PortTEFactory getPortTEFactory() {
		ConfigurablePortTEFactory portTEFactory = new ConfigurablePortTEFactory();
		portTEFactory.setConfigurable(true);
		return portTEFactory;
	}
	
	/**
	 * Returns false whatever outputMetadataEditable flag was passed to the constructor.
	 */
	protected boolean isOutputMetadataEditable() {
		return false;
	}
	
	/**
	 * Passes this editor in, so the provider reads the graph field whenever a label provider is
	 * requested.
	 */
	protected PortTreeLabelProviderProvider getPortTreeLabelProviderProvider() {
		return new InputMappingPortTreeLabelProviderProvider(this);
	}
	
}
