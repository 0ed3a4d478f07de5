package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.plugin.ComponentDefinition;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The properties of a graph element in the Properties view, as its descriptor lists them; a
 * changed value is set to the element and the change is told to the listener.
 */
public class ElementPropertySource implements IPropertySource {

	private final ElementBase element;
	private final Runnable changeListener;

	/**
	 * @param changeListener told after a value was set
	 */
	public ElementPropertySource(ElementBase element, Runnable changeListener) {
		this.element = element;
		this.changeListener = changeListener;
	}

	@Override
	public Object getEditableValue() {
		return element;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<ToolkitPropertyDescriptor> result = new ArrayList<ToolkitPropertyDescriptor>();
		if (element.getDescriptor() != null) {
			for (PropertyDescriptor property : element.getDescriptor().getProperties()) {
				if (property.isVisible()) {
					result.add(new ToolkitPropertyDescriptor(property, ComponentDefinition.getPropertyDefinition(element.getDescriptor(), property), this, element));
				}
			}
		}
		return result.toArray(new ToolkitPropertyDescriptor[result.size()]);
	}

	@Override
	public Object getPropertyValue(Object id) {
		return element.getPropertyValue((String) id);
	}

	@Override
	public boolean isPropertySet(Object id) {
		return element.isPropertySet((String) id);
	}

	@Override
	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		element.setPropertyValue((String) id, value instanceof String ? new ExString((String) value, element.getGraph()) : value);
		changeListener.run();
	}
}
