/*
 * Opens an operation name editor for a web service component. The editor is handed a connection
 * configuration built from the current property source and the component's graph.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.connection.ConnectionConfigurationFactory;
import com.tordarel.gui.commercial.jface.viewers.WSOperationNameCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class UIWSOperationNamePropertyToolkit extends AbstractUIPropertyToolkit {

	@Override
	public CellEditor getEditor(Composite parent) {
		ETLComponent component = (ETLComponent) getEditableValue();
		// A new configuration is requested on every getEditor call rather than kept between calls.
		ConnectionConfiguration connectionConfiguration = ConnectionConfigurationFactory.createConfiguration(getPropertySource(), component.getGraph());
		return new WSOperationNameCellEditor(parent, connectionConfiguration);
	}
	
}
