/*
 * Each instance copies widget edits into the single model property named at construction.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Listener for flat Hadoop connection properties changes.
 */
class HadoopConnectionPropertyListener implements ModifyListener, SelectionListener {

	private HadoopConnectionModel model;
	private String propertyName;

	HadoopConnectionPropertyListener(HadoopConnectionModel model, String propertyName) {
		this.model = model;
		this.propertyName = propertyName;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Text and CCombo give their text, and a Spinner gives its selection as a decimal string
		// such as 8020; any other source leaves value null, which is still stored wrapped in an
		// ExString.
		String value = null;
		if (e.getSource() instanceof Text) {
			value = ((Text) e.getSource()).getText();
		} else if (e.getSource() instanceof CCombo) {
			value = ((CCombo) e.getSource()).getText();
		} else if (e.getSource() instanceof Spinner) {
			value = String.valueOf(((Spinner) e.getSource()).getSelection());
		}
		model.setPropertyValue(propertyName, new ExString(value));
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Only a Combo is handled here, and its selection index is stored as an ExInteger, which
		// is -1 when nothing is selected; a CCombo is handled only in modifyText.
		if (e.getSource() instanceof Combo) {
			int index = ((Combo) e.getSource()).getSelectionIndex();
			model.setPropertyValue(propertyName, new ExInteger(index));
		}
	}

}
