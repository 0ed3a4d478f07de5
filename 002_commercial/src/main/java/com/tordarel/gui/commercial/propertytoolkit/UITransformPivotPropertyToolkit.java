/*
 * Creates a DenormalizeCellEditor for a pivot transform property, taking output port names from
 * the property type. When the property source has a descriptor whose name matches the charset
 * attribute, that property's string value is copied into the editor as its charset. There is no
 * validator, and the label provider is a lazily created ElementLabelProvider.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.DenormalizeCellEditor;
import com.tordarel.gui.jface.viewers.AbstractTransformCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.BasicTypeDescriptor;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;
import com.tordarel.gui.propertytoolkit.ToolkitPropertyDescriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UITransformPivotPropertyToolkit extends AbstractUIPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		BasicTypeDescriptor type = getPropertyDescriptor().getType();
		String[] outputPortNames = null;
		if (type.existAttribute("outputPortName"))
			outputPortNames = type.getStringAttribute("outputPortName").split(",");
		AbstractTransformCellEditor cellEditor = new DenormalizeCellEditor(parent, getLabelProvider(), (ETLComponent) getEditableValue(),
				getPropertyDescriptor().getName(), outputPortNames, getPropertySource());
		
		// Falls back to the property name charset when the type has no charsetAttributeName
		// attribute.
		String charsetAttributeName = type.getStringAttribute("charsetAttributeName", "charset");
		ToolkitPropertyDescriptor[] allPropertyDescriptors = (ToolkitPropertyDescriptor[]) getPropertySource().getPropertyDescriptors();
		// The first descriptor with a matching name wins and ends the loop. If none matches,
		// setCharset is never called.
		for (ToolkitPropertyDescriptor pd : allPropertyDescriptors) {
			if (pd.getDescriptor().getName().equals(charsetAttributeName)) {
				Object charsetValue = getPropertySource().getPropertyValue(charsetAttributeName);
				cellEditor.setCharset(((ExString) charsetValue).getValue());
				break;
			}
		}
		
		return cellEditor;
	}

	public ICellEditorValidator getValidator() {
		return null;
	}

	@Override
	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}

}
