/*
 * Opens the transform dialog on a mapping model built from a metadata provider for the component's
 * ports, then returns the edited CTL as an ExString. The provider, port factory, tree label
 * providers and starting template all come from overridable methods. Subclasses can therefore
 * change the records, trees or template without touching the dialog flow. An empty value opens the
 * CTL2 template. Cancelling the dialog, or failing to save added output fields, returns null so
 * the cell keeps its old value.
 */
package com.tordarel.gui.jface.viewers;

import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.editors.transform.model.ConfigurablePortTEFactory;
import com.tordarel.gui.editors.transform.model.PortTEFactory;
import com.tordarel.gui.editors.transform.model.TransformMappingModelTE;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;

import java.util.Map;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Cell editor of a CTL mapping: opens the transform dialog on the records given by
 * {@link #getMetadataProvider(ETLComponent, String[], Map)}; the value is the CTL text as an
 * {@link ExString}.
 */
public class TransformCellEditor extends DialogCellEditor {

	private final ILabelProvider labelProvider;
	private final ETLComponent component;
	private final String key;
	private final String[] portNumbers;
	private final boolean outputMetadataEditable;
	/**
	 * Raw map handed unchanged to getMetadataProvider; it may be null.
	 */
	private final Map properties;
	private final IPropertySource propertySource;

	public TransformCellEditor(Composite parent, ILabelProvider labelProvider, ETLComponent component, String key, String[] portNumbers,
			boolean outputMetadataEditable, Map properties, IPropertySource propertySource) {
		super(parent);
		this.labelProvider = labelProvider;
		this.component = component;
		this.key = key;
		this.portNumbers = portNumbers;
		this.outputMetadataEditable = outputMetadataEditable;
		this.properties = properties;
		this.propertySource = propertySource;
	}

	/**
	 * The records mapped: by default the metadata of the component's ports.
	 */
	protected IExtendedMetadataProvider getMetadataProvider(ETLComponent component, String[] portNumbers, Map properties) {
		return new ComponentMetadataProvider(component, portNumbers, properties);
	}

	protected PortTEFactory getPortTEFactory() {
		return new ConfigurablePortTEFactory();
	}

	/**
	 * Whether fields may be added to the output records, which are then stored by the provider.
	 */
	protected boolean isOutputMetadataEditable() {
		return outputMetadataEditable;
	}

	/**
	 * Label providers of the port trees; null keeps the default ones.
	 */
	protected PortTreeLabelProviderProvider getPortTreeLabelProviderProvider() {
		return null;
	}

	/**
	 * The CTL text opened when the property is empty.
	 */
	protected String getInitialValue(boolean useCtl2) {
		// TransformDialog inserts new assignments just before this template's tab-indented return
		// ALL line, so they land inside the function.
		return "//#CTL2\n\nfunction integer transform() {\n\treturn ALL;\n}\n"; //$NON-NLS-1$
	}

	/**
	 * The property edited.
	 */
	public String getKey() {
		return key;
	}

	public ETLComponent getComponent() {
		return component;
	}

	public IPropertySource getPropertySource() {
		return propertySource;
	}

	@Override
	protected void updateContents(Object value) {
		if (getDefaultLabel() != null) {
			// Without a label provider the value's toString is shown, and null shows as empty.
			getDefaultLabel().setText(labelProvider != null ? labelProvider.getText(value) : value == null ? "" : value.toString()); //$NON-NLS-1$
		}
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		// A new provider and model are built each time the dialog opens.
		IExtendedMetadataProvider provider = getMetadataProvider(component, portNumbers, properties);
		TransformMappingModelTE model = new TransformMappingModelTE(provider, getPortTEFactory(), isOutputMetadataEditable());
		Object value = getValue();
		// A null or empty value opens the template, and the template is always requested with CTL2
		// set to true.
		String text = value == null || value.toString().length() == 0 ? getInitialValue(true) : value.toString();
		TransformDialog dialog = new TransformDialog(cellEditorWindow.getShell(), key, model, text, getPortTreeLabelProviderProvider());
		if (dialog.open() != Window.OK) {
			return null;
		}
		// Output metadata is saved only when it is editable. If saving fails, the dialog's text is
		// discarded as well.
		if (isOutputMetadataEditable() && !provider.saveMetadata(model.getOutputPorts())) {
			return null;
		}
		return new ExString(dialog.getText());
	}
}
