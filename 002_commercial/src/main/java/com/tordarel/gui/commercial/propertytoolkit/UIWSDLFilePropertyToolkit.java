/*
 * Namespace toolkit that opens a WsdlUrlEditor. The editor is configured with WsdlUrlSettings that
 * start as a copy of the inherited editor settings and then take the namespace binding options
 * read from the property type.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.wsdl.viewer.WsdlUrlEditor;
import com.tordarel.gui.commercial.wsdl.viewer.WsdlUrlSettings;
import com.tordarel.gui.jface.viewers.EditorSettings;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.BasicTypeDescriptor;
import com.tordarel.gui.propertytoolkit.NamespacePropertyToolkit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class UIWSDLFilePropertyToolkit extends NamespacePropertyToolkit {

	protected WsdlUrlSettings createEditorConfiguration() {
		WsdlUrlSettings conf = new WsdlUrlSettings();
		// The parent's buildEditorConfiguration is called explicitly, because this class overrides
		// it to call back into this method, and an unqualified call would recurse without end.
		super.buildEditorConfiguration().copyTo(conf);
		BasicTypeDescriptor type = getPropertyDescriptor().getType();
		if (type.existAttribute("namespaceBindingProperty")) {
			Object propertyId = type.getStringAttribute("namespaceBindingProperty");
			conf.setBindingProperty(String.valueOf(propertyId));
		}
		// Enabled is changed only when the attribute exists, and Boolean.valueOf gives false for
		// any text but true, ignoring case.
		if (type.existAttribute("updateNamespaceBinding")) {
			boolean enabled = Boolean.valueOf(type.getStringAttribute("updateNamespaceBinding"));
			conf.setEnabled(enabled);
		}
		return conf;
	}

	@Override
	public CellEditor getEditor(Composite parent) {
		ElementBase editableValue = (ElementBase) getEditableValue();
		WsdlUrlEditor editor = new WsdlUrlEditor(parent, editableValue, createEditorConfiguration());
		editor.setContext(getPropertySource());
		
		return editor;
	}
	
	@Override
	protected EditorSettings buildEditorConfiguration() {
		return createEditorConfiguration();
	}

}
