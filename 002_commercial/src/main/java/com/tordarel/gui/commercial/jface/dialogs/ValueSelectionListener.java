/*
 * Opens a value selection dialog for the owner's component and stores the chosen value on the
 * owner when OK is pressed. A new DefaultWsdlOptions reader is built on each click. It is given
 * the owner's source and target fields, component and source properties before the dialog uses it.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.commercial.wsdl.viewer.DefaultWsdlOptions;
import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.tordarel.gui.jface.dialogs.ValueSelectionDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Opens the value selection dialog and stores the selected value.
 */
class ValueSelectionListener extends SelectionAdapter {
	final Composite parent;
	final ComponentMetadataDialog owner;
	
	ValueSelectionListener(ComponentMetadataDialog owner, Composite parent) {
		this.owner = owner;
		this.parent = parent;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		TreeReader newReader = new DefaultWsdlOptions();
		newReader.setSourceFields(owner.sourceFields);
		newReader.setTargetFields(owner.targetFields);
		newReader.setComponent(owner.component);
		newReader.setSourceProperties(owner.sourceProperties);
		ValueSelectionDialog valueSelectionDialog = new ValueSelectionDialog(parent.getShell(), newReader);
		int value = valueSelectionDialog.open();
		
		if (value == Window.OK) {
			// The selected value is passed to setValue unchanged. Any result other than OK leaves
			// the owner's value as it was.
			String newXPath = valueSelectionDialog.getSelectedValue();
			owner.setValue(newXPath);
		}
	}
}
