/*
 * Supplies the property-sheet editor for an execute-script input mapping. getEditor reads the
 * component's environmentVariables property and passes it under the same key in a metadata map to
 * ExecuteScriptInputMappingCellEditor, together with the edited component and property name.
 * getLabelProvider builds one ElementLabelProvider, caches it in the inherited labelProvider
 * field, and returns the same instance to the editor on later calls.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIExecuteScriptInputMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		Map<String, ExString> metadataInfo = new HashMap<String, ExString>();
		// The cast expects an ExString. A non-null value of another type throws ClassCastException
		// before any editor is built.
		ExString environmentVariables = (ExString) getPropertySource().getPropertyValue("environmentVariables");
		metadataInfo.put("environmentVariables", environmentVariables);
		return new ExecuteScriptInputMappingCellEditor(this, parent, getLabelProvider(), (ETLComponent) getEditableValue(), getPropertyDescriptor().getName(), null, false, metadataInfo, getPropertySource());
	}
	
	@Override
	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}
}
