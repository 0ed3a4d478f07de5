/*
 * Opens a mapping cell editor between the metadata on the component's output ports "0" and "1",
 * seeded with the stored mapping XML. Each port's metadata is found by following port, then
 * connector, then graph metadata, and any missing link yields null for that side.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.MappingCellEditor;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.MetadataException;
import com.tordarel.gui.model.Port;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.aldetec.metadata.DataRecordMetadata;

public class UIEmailMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	/**
	 * Property key under which the mapping XML is stored.
	 */
	private static final String mappingKey = "mapping";
	public static final String SEPARATOR = ";";
	
	public CellEditor getEditor(Composite parent) {
        ETLComponent component = (ETLComponent) getEditableValue();
        // Both sides of the mapping are read from output ports, named "0" and "1"; neither comes
        // from an input port.
        DataRecordMetadata inMetadata = getPortMetadata(component, "0");
        DataRecordMetadata outMetadata = getPortMetadata(component, "1");

        ExString property = (ExString) getPropertySource().getPropertyValue(mappingKey);
        // An unset property gives an empty mapping string; otherwise the ExString's toString text
        // is used.
        String mappingXml = property != null ? property.toString() : "";

        return new MappingCellEditor(parent, getLabelProvider(), inMetadata, outMetadata, mappingXml);
    }
	
    /**
     * Returns null if the port, connector or metadata is absent, or if reading the metadata throws
     * MetadataException, in which case the stack trace is printed.
     */
    private DataRecordMetadata getPortMetadata(ETLComponent component, String portName) {
    	DataRecordMetadata original = null;
    	Port port = component.getOutputPort(portName);
        if (port != null) {
            Connector connector = port.getConnector();
            if (connector != null) {
                GraphMetadata gm = connector.getMetadata();
                if (gm != null) {
                    try {
                    	original = gm.getMetadata();
                    } catch (MetadataException e) {
                    	e.printStackTrace();
                    }
                }
            }
        }
        return original;
    }
	
}
