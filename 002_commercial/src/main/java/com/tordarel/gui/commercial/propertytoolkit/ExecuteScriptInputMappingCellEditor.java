/*
 * Cell editor for an input mapping that plugs an EnvironmentScriptMetadataProvider into the shared
 * TransformCellEditor machinery and forces output metadata to be editable. The toolkit passed in
 * is kept so that the metadata provider is built from the toolkit's property source rather than
 * from the owner property source handed to the superclass.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.metadata.EnvironmentScriptMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

class ExecuteScriptInputMappingCellEditor extends TransformCellEditor {
	final UIExecuteScriptInputMappingPropertyToolkit toolkit;

	ExecuteScriptInputMappingCellEditor(UIExecuteScriptInputMappingPropertyToolkit toolkit, Composite parent, ILabelProvider portTreeLabelProvider, ETLComponent transformationComponent, String key, String[] portNumbers, boolean outputMetadataEditable, Map properties, IPropertySource ownerPropertySource) {
		super(parent, portTreeLabelProvider, transformationComponent, key, portNumbers, outputMetadataEditable, properties, ownerPropertySource);
		this.toolkit = toolkit;
	}

	/**
	 * The inputPortNames argument is ignored; the provider sees only the component, the parameters
	 * and the toolkit's property source.
	 */
	@Override
	protected IExtendedMetadataProvider getMetadataProvider(ETLComponent transformationComponent, String[] inputPortNames, Map transformationParameters) {
		return new EnvironmentScriptMetadataProvider(transformationComponent, transformationParameters, toolkit.getPropertySource());
	}
	
	/**
	 * Returns true whatever outputMetadataEditable value the constructor passed to the superclass.
	 */
	@Override
	protected boolean isOutputMetadataEditable() {
		return true;
	}
	
}
