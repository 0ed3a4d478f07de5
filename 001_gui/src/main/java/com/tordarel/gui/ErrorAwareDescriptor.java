/*
 * Wraps a property descriptor and passes every call through to it, except the description and the
 * row's label image, which come from the validator's errors for the node. The errors map is keyed
 * by property id, each entry a list of messages; rows with no entry look and read as the wrapped
 * descriptor does.
 */
package com.tordarel.gui;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * A row of a mapping node's property sheet showing the errors the validator found in its property:
 * an error mark before the value, the messages as the row's description.
 */
public class ErrorAwareDescriptor implements IPropertyDescriptor {

	private final IPropertyDescriptor descriptor;
	private final Map errors;

	/**
	 * @param descriptor the row
	 * @param errors the node's errors by property, may be null
	 * @param nameRow whether the row is the node's name
	 */
	public ErrorAwareDescriptor(IPropertyDescriptor descriptor, Map errors, boolean nameRow) {
		this.descriptor = descriptor;
		this.errors = errors;
	}

	public ErrorAwareDescriptor(IPropertyDescriptor descriptor, Map errors) {
		this(descriptor, errors, false);
	}

	/**
	 * @param handler reads and writes the row's value in place of the node's property
	 */
	public ErrorAwareDescriptor(IPropertyDescriptor descriptor, Map errors, ValuePropertyHandler handler) {
		this(descriptor, errors, false);
		// Hands the handler to its owner to register; the descriptor itself keeps no reference to
		// it.
		handler.owner.register(handler);
	}

	private List messages() {
		// Looked up anew on each call, so a row reflects the map's current contents; a null map
		// means no errors.
		return errors != null ? (List) errors.get(descriptor.getId()) : null;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return descriptor.createPropertyEditor(parent);
	}

	@Override
	public String getCategory() {
		return descriptor.getCategory();
	}

	@Override
	public String getDescription() {
		// With messages, the description becomes their list, for example "[Value is empty]",
		// hiding the wrapped description.
		return messages() != null ? messages().toString() : descriptor.getDescription();
	}

	@Override
	public String getDisplayName() {
		return descriptor.getDisplayName();
	}

	@Override
	public String[] getFilterFlags() {
		return descriptor.getFilterFlags();
	}

	@Override
	public Object getHelpContextIds() {
		return descriptor.getHelpContextIds();
	}

	@Override
	public Object getId() {
		return descriptor.getId();
	}

	@Override
	public ILabelProvider getLabelProvider() {
		final ILabelProvider labels = descriptor.getLabelProvider();
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				return labels.getText(element);
			}

			@Override
			public Image getImage(Object element) {
				// The wrapped provider's image is dropped; only an error row gets an icon, the
				// workbench's shared error image, which must not be disposed.
				return messages() != null ? PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK) : null;
			}
		};
	}

	@Override
	public boolean isCompatibleWith(IPropertyDescriptor anotherProperty) {
		return descriptor.isCompatibleWith(anotherProperty);
	}
}
