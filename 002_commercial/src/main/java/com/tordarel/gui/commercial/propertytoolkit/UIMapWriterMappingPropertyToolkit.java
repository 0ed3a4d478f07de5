/*
 * Builds a MapWriterCellEditor from two values taken from the component's properties. The sort
 * keys are read only when sortedInput is true and are left null otherwise. The second value is
 * whether recordCount equals 1.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.MapWriterCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExBoolean;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

public class UIMapWriterMappingPropertyToolkit  extends AbstractUIPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		IPropertySource propertySource = getPropertySource();
		String sortKeys = null; //null means that sortedInput == false
		if (((ExBoolean) propertySource.getPropertyValue("sortedInput")).getValue()) {
			sortKeys = ((ExString) propertySource.getPropertyValue("sortKeys")).getValue();
		}
		// Only an exact count of 1 selects single-record mode; counts of 0 or 2 give false.
		boolean singleRecord = ((ExInteger) propertySource.getPropertyValue("recordCount")).getValue() == 1;
        return new MapWriterCellEditor(parent, (ETLComponent) getEditableValue(), sortKeys, singleRecord);
	}


}
