/*
 * Web service mapping toolkit for faults. It gives its parent a DefaultWsdlOptions tree reader and
 * reports WSFaultMappingCellEditor from getElementClass.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.jface.viewers.WSFaultMappingCellEditor;
import com.tordarel.gui.commercial.wsdl.viewer.DefaultWsdlOptions;
import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.tordarel.gui.propertytoolkit.WSMappingPropertyToolkit;

public class UIWSFaultMappingPropertyToolkit extends WSMappingPropertyToolkit {

	@Override
	protected TreeReader createTreeReader() {
		return new DefaultWsdlOptions();
	}
	
	@Override
	protected Class getElementClass() {
		return WSFaultMappingCellEditor.class;
	}

}
