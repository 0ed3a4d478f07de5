package com.tordarel.gui.plugin;

import com.tordarel.gui.model.descriptors.BasicTypeDescriptor;
import com.tordarel.gui.model.descriptors.ComponentDescriptor;
import com.tordarel.gui.model.descriptors.DescriptorBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.primitive.ExString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * A component definition read from the extension point <code>com.tordarel.gui.components</code>:
 * the component type, its ports and its properties, each with the property toolkit that edits it.
 */
public class ComponentDefinition {

	private static Map<String, ComponentDefinition> definitions;

	private final IConfigurationElement element;
	private final ComponentDescriptor descriptor;
	private final Map<PropertyDescriptor, IConfigurationElement> propertyElements = new HashMap<PropertyDescriptor, IConfigurationElement>();

	private ComponentDefinition(IConfigurationElement element) {
		this.element = element;
		descriptor = new ComponentDescriptor(element.getAttribute("type")); //$NON-NLS-1$
		for (IConfigurationElement port : element.getChildren("port")) { //$NON-NLS-1$
			("input".equals(port.getAttribute("direction")) ? descriptor.getInputPorts() : descriptor.getOutputPorts()).add(port.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();
		for (IConfigurationElement property : element.getChildren("property")) { //$NON-NLS-1$
			List<String> attributes = new ArrayList<String>();
			for (IConfigurationElement attribute : property.getChildren("attribute")) { //$NON-NLS-1$
				attributes.add(attribute.getAttribute("name")); //$NON-NLS-1$
				attributes.add(attribute.getAttribute("value")); //$NON-NLS-1$
			}
			String name = property.getAttribute("name"); //$NON-NLS-1$
			String displayName = property.getAttribute("displayName"); //$NON-NLS-1$
			PropertyDescriptor descriptor = new PropertyDescriptor(name, displayName != null ? displayName : name,
					new BasicTypeDescriptor(name, ExString.class, attributes.toArray(new String[attributes.size()])), true, true,
					new ExString((CharSequence) null));
			properties.add(descriptor);
			propertyElements.put(descriptor, property);
		}
		descriptor.setProperties(properties.toArray(new PropertyDescriptor[properties.size()]));
	}

	/**
	 * @return the label of the component type
	 */
	public String getName() {
		return element.getAttribute("name"); //$NON-NLS-1$
	}

	/**
	 * @return the component type: its properties and ports
	 */
	public ComponentDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * @return every registered definition, by component type
	 */
	public static synchronized Map<String, ComponentDefinition> getDefinitions() {
		if (definitions == null) {
			definitions = new LinkedHashMap<String, ComponentDefinition>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("com.tordarel.gui", "components")) { //$NON-NLS-1$ //$NON-NLS-2$
				ComponentDefinition definition = new ComponentDefinition(element);
				definitions.put(definition.descriptor.getType(), definition);
			}
		}
		return definitions;
	}

	/**
	 * @return the definition of the component type, or null
	 */
	public static ComponentDefinition get(String type) {
		return getDefinitions().get(type);
	}

	/**
	 * @return the <code>property</code> element defining the property of a component descriptor,
	 * or null when the descriptor comes from no definition
	 */
	public static IConfigurationElement getPropertyDefinition(DescriptorBase descriptor, PropertyDescriptor property) {
		for (ComponentDefinition definition : getDefinitions().values()) {
			if (definition.descriptor == descriptor) {
				return definition.propertyElements.get(property);
			}
		}
		return null;
	}
}
