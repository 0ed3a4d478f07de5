/*
 * Reads the JSON writer's sorting, partitioning and record-count properties from the property
 * source. It reduces them to sort keys and three boolean flags and passes those to a
 * JsonWriterCellEditor for the edited component.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.JsonWriterCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExBoolean;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

public class UIJsonWriterMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		IPropertySource propertySource = getPropertySource();
		String sortKeys = null; //null means that sortedInput == false
		// sortKeys is read only when sortedInput is true, so a null sortKeys tells the editor the
		// input is unsorted.
		if (((ExBoolean) propertySource.getPropertyValue("sortedInput")).getValue()) {
			sortKeys = ((ExString) propertySource.getPropertyValue("sortKeys")).getValue();
		}
		// True only for exactly one record per output file; recordsPerFile 2 gives false.
		boolean singleRecordPerFile = ((ExInteger) propertySource.getPropertyValue("recordsPerFile")).getValue() == 1;
		// True when any limit or split applies. For example, recordsPerFile 0 with recordCount 5
		// gives true, and recordsPerFile 0, recordCount 0 with a null partitionKey gives false.
		boolean recordCount = (((ExInteger) propertySource.getPropertyValue("recordsPerFile")).getValue()) > 0 ||
				(((ExInteger) propertySource.getPropertyValue("recordCount")).getValue()) > 0 ||
				(((ExString) propertySource.getPropertyValue("partitionKey")).getValue()) != null;
		boolean singleRecord = ((ExInteger) propertySource.getPropertyValue("recordCount")).getValue() == 1;
        return new JsonWriterCellEditor(parent, (ETLComponent) getEditableValue(), sortKeys, recordCount, singleRecordPerFile, singleRecord);
	}

}
