/*
 * Creates the output mapping editor for a graph-executing component. It gathers the jobURL
 * property into a properties map, reads an optional port list from the property type, and gets a
 * graph from applyJobUrl, then passes all of these to ExecuteGraphOutputMappingCellEditor.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.BasicTypeDescriptor;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.propertytoolkit.ElementLabelProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

public class UIExecuteGraphOutputMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	@Override
	public CellEditor getEditor(Composite parent) {
		BasicTypeDescriptor type = getPropertyDescriptor().getType();
		
		String[] outputPortNumbers = null;
		Map<String, Object> properties = new HashMap<String, Object>();
		
		ExString jobURLProp = (ExString) getPropertySource().getPropertyValue("jobURL");	
		properties.put("jobURL", jobURLProp);
		
		// If the attribute is "0,2", the array is {"0", "2"}; without the attribute it stays null.
		// Spaces are kept, so "0, 2" yields " 2" as the second entry.
		if (type.existAttribute("outputPortName")) {
			outputPortNumbers = type.getStringAttribute("outputPortName").split(",");
		} 
		
		ETLGraph graph = GraphMetadataFactory.applyJobUrl(((ElementBase) getEditableValue()).getGraph(), jobURLProp);
		
		// outputMetadataEditable is always passed as false.
		return new ExecuteGraphOutputMappingCellEditor(this, parent, getLabelProvider(), (ETLComponent) getEditableValue(), getPropertyDescriptor().getName(), outputPortNumbers, false, properties, getPropertySource(), graph);

	}

	public ILabelProvider getLabelProvider() {
		// Built on the first call and reused afterwards.
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}

}
