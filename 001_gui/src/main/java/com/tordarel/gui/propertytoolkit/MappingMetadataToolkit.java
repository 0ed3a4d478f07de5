/*
 * Edits a CTL mapping to the output ports named by the outputPortName attribute, on the same path
 * as MappingPropertyToolkit. The only difference is that the metadata provider's fillMetadata step
 * goes through constructInputMetadata. A subclass can therefore add records to the input metadata,
 * or replace it, before the editor uses it.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;

import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Toolkit of a mapping to the component's output ports whose input records the subclass completes
 * (e.g. with the result of the component's operation).
 */
public class MappingMetadataToolkit extends MappingPropertyToolkit {

	/**
	 * Completes the input records (by default those of the input ports); returns the container
	 * to use.
	 */
	protected MetadataContainer constructInputMetadata(MetadataContainer container) {
		// By default the records of the input ports are used as given.
		return container;
	}

	@Override
	public CellEditor getEditor(Composite parent) {
		return new TransformCellEditor(parent, getLabelProvider(), getComponent(), getPropertyDescriptor().getName(), getOutputPortNames(), false,
				null, getPropertySource()) {
			@Override
			protected IExtendedMetadataProvider getMetadataProvider(ETLComponent component, String[] portNumbers, Map properties) {
				return new ComponentMetadataProvider(component, portNumbers, properties) {
					@Override
					protected MetadataContainer fillMetadata(MetadataContainer metadataContainer) {
						// The container returned here replaces the one the provider filled, so an
						// override may return a different container instead of changing this one.
						return constructInputMetadata(metadataContainer);
					}
				};
			}
		};
	}
}
