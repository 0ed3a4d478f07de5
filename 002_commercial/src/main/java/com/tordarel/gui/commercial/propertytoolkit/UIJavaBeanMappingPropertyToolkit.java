/*
 * Opens a JavaBeanMappingEditor titled with the javaBeanReader component label and set to the
 * default dialog style. It shares a label provider that is created on first use and kept in the
 * inherited labelProvider field.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.jface.dialogs.TextEditorDialog.DialogStyle;
import com.tordarel.gui.jface.viewers.JavaBeanMappingEditor;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;
import com.tordarel.gui.utils.ComponentLabels;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIJavaBeanMappingPropertyToolkit extends AbstractUIPropertyToolkit{

	public CellEditor getEditor(Composite parent) {
		JavaBeanMappingEditor mappingEditor = new JavaBeanMappingEditor(parent, getLabelProvider(), ComponentLabels.getLabel("javaBeanReader"), true);
		mappingEditor.setDialogStyle(DialogStyle.DEFAULT);
		return mappingEditor;
	}

	@Override
	public ILabelProvider getLabelProvider(){
		// The provider is built from the edited element and this property's descriptor on the
		// first call. Each later call, including the one from getEditor, reuses it.
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase)getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}
}
