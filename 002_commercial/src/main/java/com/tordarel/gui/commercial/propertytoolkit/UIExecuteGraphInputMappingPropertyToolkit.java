/*
 * Creates the input mapping editor for a graph-executing component. The jobURL property is stored
 * in the properties map and also applied to the component's graph through
 * GraphMetadataFactory.applyJobUrl. The resulting graph and the map are then passed to
 * ExecuteGraphInputMappingCellEditor.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIExecuteGraphInputMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	@Override
	public CellEditor getEditor(Composite parent) {

		Map<String, Object> properties = new HashMap<String, Object>();

		ExString jobURLProp = (ExString) getPropertySource().getPropertyValue("jobURL");	
		// The ExString object itself, which may be null, is stored rather than its text.
		properties.put("jobURL", jobURLProp);

		ETLGraph graph = GraphMetadataFactory.applyJobUrl(((ETLComponent) getEditableValue()).getGraph(), jobURLProp);

		// No port numbers are passed, unlike the output toolkit, which reads them from the type's
		// outputPortName attribute.
		String[] outputPortNumbers = null;
		return new ExecuteGraphInputMappingCellEditor(this, parent, getLabelProvider(), (ETLComponent) getEditableValue(), getPropertyDescriptor().getName(), outputPortNumbers, false, properties, getPropertySource(), graph);
	}
	
	public ILabelProvider getLabelProvider() {
		// Created on the first call and cached in the inherited field for later calls.
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}

}
