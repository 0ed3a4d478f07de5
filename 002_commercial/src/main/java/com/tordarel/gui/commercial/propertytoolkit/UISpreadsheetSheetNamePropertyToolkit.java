/*
 * Builds a sheet name cell editor for a spreadsheet property. The editor receives the component's
 * graph, a multiselect flag taken from the property type and, when it can be found, the record
 * metadata arriving on the first input port of a SpreadsheetWriter component.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.SheetNameCellEditor;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.MetadataException;
import com.tordarel.gui.model.Port;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.welvatec.tordarel.component.SpreadsheetWriter;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.aldetec.metadata.DataRecordMetadata;

public class UISpreadsheetSheetNamePropertyToolkit extends AbstractUIPropertyToolkit {

	@Override
	public CellEditor getEditor(Composite parent) {
		String value = getPropertyDescriptor().getType().getStringAttribute("multiselect");
		// Boolean.parseBoolean gives false for a null attribute and for any text other than true,
		// ignoring case, so multiselect is off unless the attribute says true.
		boolean multiselect = Boolean.parseBoolean(value);
		DataRecordMetadata metadata = findSpreadsheetMetadata();
		return new SheetNameCellEditor(parent, getPropertySource(), ((ETLComponent)getEditableValue()).getGraph(), metadata, multiselect);
	}

	/**
	 * Returns metadata from SpreadsheetWriter input port or null when not found.
	 */
	private DataRecordMetadata findSpreadsheetMetadata() {
		if (!(getEditableValue() instanceof ETLComponent)) {
			return null;
		}
		ETLComponent component = (ETLComponent) getEditableValue();
		if (!component.getComponentDescriptor().getType().equals(SpreadsheetWriter.COMPONENT_TYPE)) {
			return null;
		}
		// Only the first input port is consulted, and any further ports are not looked at.
		Port port = component.getInputPorts().get(0);
		if (port == null) {
			return null;
		}
		Connector connector = port.getConnector();
		if (connector == null || connector.getMetadata() == null) {
			return null;
		}
		DataRecordMetadata metadata;
		try {
			metadata = connector.getMetadata().getMetadata();
		} catch (MetadataException e1) {
			metadata = null;
		}
		return metadata;
	}

}
