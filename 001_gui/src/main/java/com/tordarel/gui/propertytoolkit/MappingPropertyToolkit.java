/*
 * Edits a CTL mapping attribute in a TransformCellEditor. The editor receives the label provider,
 * the edited component, the property name, the allowed output ports and the property source. The
 * subclasses reuse getComponent and getOutputPortNames.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.jface.viewers.TransformCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.descriptors.BasicTypeDescriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Toolkit of a CTL mapping attribute: maps the component's input ports to its output ports (only
 * those the type attribute <code>outputPortName</code> lists, comma separated, when given).
 */
public class MappingPropertyToolkit extends AbstractUIPropertyToolkit {

	@Override
	public CellEditor getEditor(Composite parent) {
		return new TransformCellEditor(parent, getLabelProvider(), getComponent(), getPropertyDescriptor().getName(), getOutputPortNames(), false,
				null, getPropertySource());
	}

	/**
	 * The component edited.
	 */
	protected ETLComponent getComponent() {
		// The editable value is cast to ETLComponent, so these toolkits assume the edited element
		// is a component.
		return (ETLComponent) getEditableValue();
	}

	/**
	 * The output ports named by the type attribute <code>outputPortName</code>, null for all.
	 */
	protected String[] getOutputPortNames() {
		BasicTypeDescriptor type = getPropertyDescriptor().getType();
		// The attribute is split on commas only, so "0,2" gives {"0","2"} while "0, 2" keeps the
		// space in " 2". When the attribute is absent, null is returned.
		return type.existAttribute("outputPortName") ? type.getStringAttribute("outputPortName").split(",") : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
