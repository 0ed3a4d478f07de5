/*
 * Base class of the property editors used in the Properties view.
 * ToolkitPropertyDescriptor.createToolkit creates a subclass through the registry and calls init
 * straight away. Only after that do getEditor, getLabelProvider and the getters see the property
 * source, the element and the property. Subclasses build their cell editor from these getters.
 * They may replace the lazily created label provider or the null validator.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Edits one property of a graph element in the Properties view. A component definition
 * (extension point <code>com.tordarel.gui.components</code>) names the toolkit of each property;
 * the Properties view creates it, hands it the property source, the element and the property,
 * and takes the cell editor, label provider and validator from it.
 */
public abstract class AbstractUIPropertyToolkit {

	/** label provider of the property's value, made on the first {@link #getLabelProvider()} */
	protected ILabelProvider labelProvider;

	/**
	 * All three stay null until init runs, so no getter or getEditor call should come before it.
	 */
	private IPropertySource propertySource;
	private Object editableValue;
	private PropertyDescriptor propertyDescriptor;

	/**
	 * Package-private, so only code in this package, namely the descriptor that creates the
	 * toolkit, can attach its context.
	 */
	void init(IPropertySource propertySource, Object editableValue, PropertyDescriptor propertyDescriptor) {
		this.propertySource = propertySource;
		this.editableValue = editableValue;
		this.propertyDescriptor = propertyDescriptor;
	}

	/**
	 * @return the cell editor of the property
	 */
	public abstract CellEditor getEditor(Composite parent);

	/**
	 * @return the label provider of the property's value
	 */
	public ILabelProvider getLabelProvider() {
		// Made once and then reused. The editable value is cast to ElementBase, so this default
		// assumes the toolkit edits a graph element.
		if (labelProvider == null) {
			labelProvider = new ElementLabelProvider((ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}

	/**
	 * @return the validator of the edited value, or null
	 */
	public ICellEditorValidator getValidator() {
		return null;
	}

	/**
	 * @return the property source of the edited element, holding all its properties
	 */
	public IPropertySource getPropertySource() {
		return propertySource;
	}

	/**
	 * @return the edited element
	 */
	public Object getEditableValue() {
		return editableValue;
	}

	/**
	 * @return the edited property
	 */
	public PropertyDescriptor getPropertyDescriptor() {
		return propertyDescriptor;
	}
}
