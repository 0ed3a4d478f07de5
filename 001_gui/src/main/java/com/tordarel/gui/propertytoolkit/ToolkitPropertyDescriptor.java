/*
 * Connects one element property to the Properties view. It looks up the property's definition and
 * the toolkit attribute in it. When a toolkit class is named, a new instance is created for each
 * editor or label request and given the source, the element and the property. Otherwise the
 * property is edited as text, with a validator that parses the text by the property's type. Both
 * paths end in the cell editor or label provider the view asks for.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import java.util.Objects;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A property of a graph element in the Properties view, edited through the property toolkit its
 * component definition names (as text when it names none).
 */
public class ToolkitPropertyDescriptor extends org.eclipse.ui.views.properties.PropertyDescriptor {

	private final PropertyDescriptor descriptor;
	private final IConfigurationElement definition;
	private final IPropertySource source;
	private final ElementBase element;

	/**
	 * @param definition the property element of the component definition, may be null
	 */
	public ToolkitPropertyDescriptor(PropertyDescriptor descriptor, IConfigurationElement definition, IPropertySource source, ElementBase element) {
		super(descriptor.getName(), descriptor.getDisplayName());
		this.descriptor = descriptor;
		this.definition = definition;
		this.source = source;
		this.element = element;
	}

	/**
	 * @return the property
	 */
	public PropertyDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * @return a new toolkit of the property set to the element, or null when none is named
	 */
	public AbstractUIPropertyToolkit createToolkit() {
		// Either no definition or a definition without a toolkit attribute leads to the plain text
		// editor and label.
		if (definition == null || definition.getAttribute("toolkit") == null) { //$NON-NLS-1$
			return null;
		}
		try {
			// Each call creates a new toolkit instance, so toolkits share no state between the
			// editor and the label provider.
			AbstractUIPropertyToolkit toolkit = (AbstractUIPropertyToolkit) definition.createExecutableExtension("toolkit"); //$NON-NLS-1$
			toolkit.init(source, element, descriptor);
			return toolkit;
		} catch (CoreException e) {
			// A toolkit class that cannot be created surfaces as an unchecked exception, because
			// the view's callbacks cannot throw CoreException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		// With no cell editor, the view shows a read-only property.
		if (!descriptor.isEditable()) {
			return null;
		}
		AbstractUIPropertyToolkit toolkit = createToolkit();
		if (toolkit == null) {
			TextCellEditor text = new TextCellEditor(parent) {
				@Override
				protected void doSetValue(Object value) {
					// Turns null and non-String values into text, because the text cell editor
					// accepts only String values.
					super.doSetValue(value == null ? "" : value.toString()); //$NON-NLS-1$
				}
			};
			// the value must make a value of the property's type (a whole number for an integer)
			text.setValidator(new ICellEditorValidator() {
				@Override
				public String isValid(Object value) {
					try {
						// Objects.toString passes a null value on as null. A NumberFormatException
						// from the type's createValue becomes the error text followed by the
						// rejected value; createValue returning normally means the value is valid.
						descriptor.getType().createValue(Objects.toString(value, null), element);
						return null;
					} catch (NumberFormatException e) {
						return GraphEditor.getResources().createText("ToolkitPropertyDescriptor.NotAWholeNumber", "Not a whole number: ").toString() + value; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			});
			return text;
		}
		CellEditor editor = toolkit.getEditor(parent);
		// A toolkit without a validator, or one that returns no editor, is returned as is.
		if (editor != null && toolkit.getValidator() != null) {
			editor.setValidator(toolkit.getValidator());
		}
		return editor;
	}

	@Override
	public ILabelProvider getLabelProvider() {
		// A new toolkit is created here as well, separate from the one that made the editor.
		AbstractUIPropertyToolkit toolkit = createToolkit();
		return toolkit != null ? toolkit.getLabelProvider() : new ElementLabelProvider(element, descriptor);
	}
}
