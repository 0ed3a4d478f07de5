/*
 * Builds the bean writer mapping cell editor from the component's current property values: the
 * schema, optional sort keys, whether exactly one record is written, and the project class path
 * for the component's graph.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.BeanWriterCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExBoolean;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.AbstractUIPropertyToolkit;
import com.tordarel.gui.utils.FileDialogUtils;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

public class UIBeanWriterMappingPropertyToolkit extends AbstractUIPropertyToolkit {
	
	public CellEditor getEditor(Composite parent) {
		IPropertySource ps = getPropertySource();
		String beanDataSchema = ((ExString) ps.getPropertyValue("schema")).getValue();
		String lookupKey = null;
		// Sort keys are passed only when sortedInput is true; otherwise lookupKey stays null.
		if (((ExBoolean) ps.getPropertyValue("sortedInput")).getValue()) {
			lookupKey = ((ExString) ps.getPropertyValue("sortKeys")).getValue();
		}
		ETLComponent component = (ETLComponent) getEditableValue();
		// Computes the class path source from the component's graph, passing true and the parent's
		// shell to the utility.
		String beanClassSource = FileDialogUtils.getProjectClassPath(component.getGraph(), true, parent.getShell());
		// Only a recordCount of exactly 1 selects single-record mode; values such as 0 or 5 both
		// give false.
		boolean singleRecord = (((ExInteger) ps.getPropertyValue("recordCount")).getValue().intValue() == 1); 

		return new BeanWriterCellEditor(parent, component, beanDataSchema, lookupKey, singleRecord, beanClassSource);
	}
	
}
