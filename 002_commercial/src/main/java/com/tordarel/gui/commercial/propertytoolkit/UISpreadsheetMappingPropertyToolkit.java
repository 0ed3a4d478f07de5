/*
 * Property toolkit whose editor is a SpreadsheetMappingCellEditor bound to the current property
 * source, with a new editor made on each getEditor call.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.SpreadsheetMappingCellEditor;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class UISpreadsheetMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	@Override
	public CellEditor getEditor(Composite parent) {
		return new SpreadsheetMappingCellEditor(parent, getPropertySource());
	}

}
