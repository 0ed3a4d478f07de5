/*
 * Cell editor for an output mapping. Its metadata comes from a ScriptResultMetadataProvider built
 * over the input port names. It makes the port tree editable when the superclass supplies a
 * configurable factory. Port labels come from an InputPortLabelProviderProvider wrapped around
 * this editor.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.metadata.ScriptResultMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.editors.transform.model.ConfigurablePortTEFactory;
import com.tordarel.gui.editors.transform.model.PortTEFactory;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

class ExecuteScriptOutputMappingCellEditor extends TransformCellEditor {
	final UIExecuteScriptOutputMappingPropertyToolkit toolkit;

	ExecuteScriptOutputMappingCellEditor(UIExecuteScriptOutputMappingPropertyToolkit toolkit, Composite parent, ILabelProvider portTreeLabelProvider, ETLComponent transformationComponent, String key, String[] portNumbers, boolean outputMetadataEditable, Map properties, IPropertySource ownerPropertySource) {
		super(parent, portTreeLabelProvider, transformationComponent, key, portNumbers, outputMetadataEditable, properties, ownerPropertySource);
		this.toolkit = toolkit;
	}

	/**
	 * Unlike the other mapping editors here, this one passes the input port names on to its
	 * metadata provider.
	 */
	@Override
	protected IExtendedMetadataProvider getMetadataProvider(ETLComponent transformationComponent, String[] inputPortNames, Map transformationParameters) {
		return new ScriptResultMetadataProvider(transformationComponent, inputPortNames, transformationParameters);
	}

	@Override
	protected PortTEFactory getPortTEFactory() {
		// The factory from the superclass is changed in place and then returned. A null factory,
		// or one that is not a ConfigurablePortTEFactory, is returned unchanged.
		PortTEFactory factory = super.getPortTEFactory();
		if (factory != null) {
			if (factory instanceof ConfigurablePortTEFactory) {
				((ConfigurablePortTEFactory)factory).setEditable(true);
			}
		}
		return factory;
	}
	
	/**
	 * Handing this editor to the label provider provider lets it reach back into the editor when
	 * labels are built.
	 */
	@Override
	protected PortTreeLabelProviderProvider getPortTreeLabelProviderProvider() {
		return new InputPortLabelProviderProvider(this);
	}
}
