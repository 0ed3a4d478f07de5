/*
 * Stateful transform toolkit variant that opens the state transitions editor on the
 * selectorProperties property. It gives ElementLabelProvider "; " where the parent gives a middle
 * dot.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.StateTransitionsCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIStatefulTransformSPPropertyToolkit extends UIStatefulTransformPropertyToolkit {
	
	@Override
	public CellEditor getEditor(Composite parent) {
		ETLComponent component = (ETLComponent) getEditableValue();
		return new StateTransitionsCellEditor(parent, component, getPropertySource(), "selectorProperties");
	}
	
	@Override
	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			// Built once, when first requested, and stored in the inherited labelProvider field
			// for later calls.
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor(), "; ");
		}
		return labelProvider;
	}
	
}
