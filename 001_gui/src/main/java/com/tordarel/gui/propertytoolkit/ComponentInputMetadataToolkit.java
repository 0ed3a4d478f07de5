/*
 * Edits a CTL mapping whose input records come from the subclass rather than from the component's
 * input ports. getEditor builds the same TransformCellEditor as the parent, but passes no output
 * port names. It swaps in a metadata provider whose createMetadata returns the subclass's records.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Toolkit of a mapping of the component's input ports to records the component itself declares.
 */
public abstract class ComponentInputMetadataToolkit extends MappingPropertyToolkit {

	/**
	 * The records the mapping writes, in port order.
	 */
	protected abstract List createComponentInputMetadata();

	@Override
	public CellEditor getEditor(Composite parent) {
		// Passes null where the parent passes getOutputPortNames, so the outputPortName attribute
		// of the type has no effect here.
		return new TransformCellEditor(parent, getLabelProvider(), getComponent(), getPropertyDescriptor().getName(), null, false, null,
				getPropertySource()) {
			@Override
			protected IExtendedMetadataProvider getMetadataProvider(ETLComponent component, String[] portNumbers, Map properties) {
				return new ComponentMetadataProvider(component, portNumbers, properties) {
					@Override
					protected MetadataContainer createMetadata(MetadataContainer metadataContainer) {
						// Ignores the container it is given. The records come only from
						// createComponentInputMetadata, wrapped in the list's order, and that
						// method is called again each time metadata is built.
						return MetadataContainer.wrap(createComponentInputMetadata());
					}
				};
			}
		};
	}
}
