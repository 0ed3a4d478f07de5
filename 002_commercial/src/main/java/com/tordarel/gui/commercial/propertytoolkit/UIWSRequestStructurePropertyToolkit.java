/*
 * Opens the request body editor of a web service component. The editor receives the component, a
 * connection configuration derived from the property source and graph, and that same property
 * source. Labels come from an ElementLabelProvider built on the first request and cached in the
 * inherited field.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.connection.ConnectionConfigurationFactory;
import com.tordarel.gui.commercial.jface.viewers.WSRequestBodyCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

public class UIWSRequestStructurePropertyToolkit extends AbstractUIPropertyToolkit {

	@Override
	public CellEditor getEditor(Composite parent) {
		ETLComponent component = (ETLComponent) getEditableValue(); 
		// Held in a local, so one property source serves both the configuration factory and the
		// editor.
		IPropertySource propertySource = getPropertySource();
		ConnectionConfiguration connectionConfiguration = ConnectionConfigurationFactory.createConfiguration(propertySource, component.getGraph());
		return new WSRequestBodyCellEditor(parent, component, connectionConfiguration, propertySource);
	}
	
	@Override
	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}
	
}
