/*
 * Builds an ExecuteScriptOutputMappingCellEditor for the edited component. Its output port names
 * come from the property type's optional outputPortName attribute, and its metadata map is empty.
 * The label provider is created on first use and cached in the inherited labelProvider field.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.BasicTypeDescriptor;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;

import java.util.HashMap;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIExecuteScriptOutputMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		BasicTypeDescriptor typeDescriptor = getPropertyDescriptor().getType();
		String[] outputPortNames = null;
		if (typeDescriptor.existAttribute("outputPortName")) {
			String outputPortName = typeDescriptor.getStringAttribute("outputPortName");
			// A value such as "out0,out1" becomes {"out0", "out1"}. Spaces around names are kept,
			// and when the attribute is absent the array stays null.
			outputPortNames = outputPortName.split(",");
		}
		// Unlike the input-mapping toolkit, no environment variables or other metadata entries are
		// put in this map.
		java.util.Map<String, ExString> metadataInfo = new HashMap<String, ExString>();
		return new ExecuteScriptOutputMappingCellEditor(this, parent, getLabelProvider(), (ETLComponent) getEditableValue(), getPropertyDescriptor().getName(), outputPortNames, false, metadataInfo, getPropertySource());
	}
	
	@Override
	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}

}
