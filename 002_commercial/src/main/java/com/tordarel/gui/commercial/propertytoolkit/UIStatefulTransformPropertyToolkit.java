/*
 * Toolkit for a stateful transform component. Its editor is a StateTransitionsCellEditor opened on
 * the transformCode property, and its label provider is an ElementLabelProvider given a middle dot
 * as its third argument. The MD and SP subclasses each swap both the property key and that string.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.StateTransitionsCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIStatefulTransformPropertyToolkit extends AbstractUIPropertyToolkit {
	
	@Override
	public CellEditor getEditor(Composite parent) {
		ETLComponent component = (ETLComponent) getEditableValue();
		return new StateTransitionsCellEditor(parent, component, getPropertySource(), "transformCode");
	}
	
	@Override
	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor(), "\u00B7");
		}
		return labelProvider;
	}
	
}
