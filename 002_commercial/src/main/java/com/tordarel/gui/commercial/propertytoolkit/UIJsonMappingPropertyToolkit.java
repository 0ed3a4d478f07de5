/*
 * Sets up the JSON reader mapping editor the same way as the JavaBean mapping toolkit, but with a
 * JsonMappingEditor labelled for jsonReader. It adds an XPathMappingValidator for entered values,
 * and the label provider is likewise created once and cached.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.jface.dialogs.TextEditorDialog.DialogStyle;
import com.tordarel.gui.jface.viewers.JavaBeanMappingEditor;
import com.tordarel.gui.jface.viewers.JsonMappingEditor;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;
import com.tordarel.gui.utils.ComponentLabels;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIJsonMappingPropertyToolkit extends AbstractUIPropertyToolkit{

	@Override
	public ICellEditorValidator getValidator() {

		// A new validator instance is returned on each call.
		return new XPathMappingValidator();
	}

	public CellEditor getEditor(Composite parent) {
		// The variable is typed as JavaBeanMappingEditor, which JsonMappingEditor is assigned to,
		// so setDialogStyle is reached through that type.
		JavaBeanMappingEditor mappingEditor = new JsonMappingEditor(parent, getLabelProvider(), ComponentLabels.getLabel("jsonReader"), true);
		mappingEditor.setDialogStyle(DialogStyle.DEFAULT);
		return mappingEditor;
	}

	@Override
	public ILabelProvider getLabelProvider(){
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase)getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}
}
