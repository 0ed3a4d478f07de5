package com.tordarel.gui.hadoop.propertytoolkit;

import com.tordarel.commons.utils.StringUtils;
import com.tordarel.gui.model.primitive.ExString;

import java.util.Arrays;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates a connection ID against the items offered by the toolkit.
 */
class ConnectionItemValidator implements ICellEditorValidator {
	final UIHadoopConnectionPropertyToolkit toolkit;

	ConnectionItemValidator(UIHadoopConnectionPropertyToolkit toolkit) {
		this.toolkit = toolkit;
	}
	
	@Override
	public String isValid(Object value) {
		// Null, an empty String and an empty ExString all mean "no connection" and pass
		// validation.
		if (value == null || value instanceof String && StringUtils.isEmpty((String) value) || 
				value instanceof ExString && StringUtils.isEmpty(value.toString())) {
			// the empty string is interpreted as a null connection
			return null; 
		} 

		// Any other value must equal one of the toolkit's items; a non-null return marks the cell
		// invalid.
		if (!Arrays.asList(toolkit.getItems()).contains(value)) {
			return "Invalid value";
		}
		
		return null;
	}

}
