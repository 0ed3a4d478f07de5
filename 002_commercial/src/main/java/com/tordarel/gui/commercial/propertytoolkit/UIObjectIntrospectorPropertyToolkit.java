/*
 * Opens a file dialog tied to the component's graph each time an editor is requested. It then
 * builds an ObjectIntrospectorCellEditor from the chosen file path and the edited component.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.ObjectIntrospectorCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.utils.FileDialogUtils;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class UIObjectIntrospectorPropertyToolkit extends AbstractUIPropertyToolkit {

	public CellEditor getEditor(Composite parent) {
		 ETLComponent component = (ETLComponent) getEditableValue();
		 String classFile = FileDialogUtils.openFileDialog(component.getGraph(), true, parent.getShell());
		 return new ObjectIntrospectorCellEditor(parent, classFile, component);
	}

}
