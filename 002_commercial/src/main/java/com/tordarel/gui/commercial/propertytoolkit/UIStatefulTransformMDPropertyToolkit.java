/*
 * Variant of the stateful transform toolkit that opens the state transitions editor on the
 * stateMetadata property. It passes "; " to ElementLabelProvider where the parent passes a middle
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

public class UIStatefulTransformMDPropertyToolkit extends UIStatefulTransformPropertyToolkit {
	
	@Override
	public CellEditor getEditor(Composite parent) {
		ETLComponent component = (ETLComponent) getEditableValue();
		return new StateTransitionsCellEditor(parent, component, getPropertySource(), "stateMetadata");
	}
	
	@Override
	public ILabelProvider getLabelProvider() {
		// Created on the first call and stored in the inherited labelProvider field, so later
		// calls reuse the same instance.
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor(), "; ");
		}
		return labelProvider;
	}
	
}
