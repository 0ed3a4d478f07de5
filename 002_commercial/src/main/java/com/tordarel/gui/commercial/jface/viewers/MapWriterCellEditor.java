/*
 * Opens the JSON writer dialog with a ListEditPartFactory on the component's current mapping text,
 * returning the edited text as a new ExString on OK and the unchanged value otherwise.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.commercial.mapping.property.ListEditPartFactory;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.dialogs.JsonWriterDialog;
import com.tordarel.gui.jface.viewers.AbstractDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A CellEditor that opens the map writer mapping dialog.
 * 
 */
public class MapWriterCellEditor extends AbstractDialogCellEditor {

	private ETLComponent component;
	private String sortKeys;
	private boolean singleRecord;

	public MapWriterCellEditor(Composite parent, ETLComponent component, String sortKeys, boolean singleRecord) {
		super(parent);
		this.component = component;
		this.sortKeys = sortKeys;
		this.singleRecord = singleRecord;
	}

	@Override
	protected Object openDialogBox(Control control) {
		// A null value is opened as an empty mapping.
		String mapping = getValue() == null ? "" : ((ExString) getValue()).toString();
		
		JsonWriterDialog dialog = new JsonWriterDialog(getControl().getShell(), "Map Writer Mapping", mapping, component,
				null, sortKeys, false, false, singleRecord, new ListEditPartFactory());
		// The shell exists only after create(), so it is centered between create() and open().
		dialog.create();
		ShellUtils.center(dialog.getShell(), 0.60, 0.70);
		if (dialog.open() != Window.OK) {
			return getValue();
		}
		return new ExString(dialog.getResultText());
	}
}
