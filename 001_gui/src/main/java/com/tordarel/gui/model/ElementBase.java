/*
 * Keeps a graph element's properties as a name-to-value map that never stores null, so setting
 * null unsets a name and getPropertyValue falls back to the descriptor's default. Values are typed
 * objects. They leave the element as text through getPropertiesAsProperties and write. They come
 * back through read and setPropertiesFromProperties, which rebuild each one with createValue from
 * the descriptor's property type or, without one, as an ExString bound to the graph. The graph
 * shared with subclasses is taken at the moment values are created, so it matters whether it is
 * set before reading.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.DescriptorBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.primitive.ExString;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * A graph element: a set of named property values, typed by its descriptor, within a graph.
 */
public abstract class ElementBase {

	/** Name of the property holding the element's id. */
	public static final String ID_PROPERTY = "id"; //$NON-NLS-1$

	protected ETLGraph graph;
	private final DescriptorBase descriptor;
	/**
	 * Insertion-ordered, so getPropertyNames and write follow the order in which names were first
	 * set; setting a name again keeps its place.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * @param descriptor the properties the element has; with null, any property is a text
	 */
	protected ElementBase(DescriptorBase descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * @return the graph of the element, may be null
	 */
	public ETLGraph getGraph() {
		return graph;
	}

	/**
	 * @param graph the graph of the element
	 */
	public void setGraph(ETLGraph graph) {
		this.graph = graph;
	}

	/**
	 * @return the properties the element has, may be null
	 */
	public DescriptorBase getDescriptor() {
		return descriptor;
	}

	/**
	 * @return the id of the element
	 */
	public String getId() {
		Object id = values.get(ID_PROPERTY);
		// setId stores the id as an ExString; its text form is returned here.
		return id == null ? null : id.toString();
	}

	/**
	 * @param id the id of the element
	 */
	public void setId(String id) {
		setPropertyValue(ID_PROPERTY, id == null ? null : new ExString(id));
	}

	/**
	 * @param name a property name
	 * @return the value set, else the property's default value, else null
	 */
	public Object getPropertyValue(String name) {
		Object value = values.get(name);
		// Only unset names reach the default, since null is never stored; an explicitly set value
		// always wins.
		if (value == null && descriptor != null) {
			PropertyDescriptor property = descriptor.getProperty(name);
			if (property != null) {
				value = property.getDefaultValue();
			}
		}
		return value;
	}

	/**
	 * @param name a property name
	 * @param value the value; null unsets the property
	 */
	public void setPropertyValue(String name, Object value) {
		if (value == null) {
			values.remove(name);
		} else {
			values.put(name, value);
		}
	}

	/**
	 * @param name a property name
	 * @return whether a value is set
	 */
	public boolean isPropertySet(String name) {
		return values.containsKey(name);
	}

	/**
	 * @return the names of the properties set, in the order they were set
	 */
	public Iterable<String> getPropertyNames() {
		return values.keySet();
	}

	/**
	 * @return the values set, as text
	 */
	public Properties getPropertiesAsProperties() {
		Properties properties = new Properties();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			// No null check is needed because setPropertyValue removes null rather than storing
			// it.
			properties.setProperty(entry.getKey(), entry.getValue().toString());
		}
		return properties;
	}

	/**
	 * Sets the values from text, each typed by its property's type (text when undescribed).
	 * @param properties the values as text
	 */
	public void setPropertiesFromProperties(Properties properties) {
		for (String name : properties.stringPropertyNames()) {
			setPropertyValue(name, createValue(name, properties.getProperty(name)));
		}
	}

	/**
	 * @param name a property name
	 * @param text its value as text
	 * @return the value, typed by the property's type
	 */
	protected Object createValue(String name, String text) {
		PropertyDescriptor property = descriptor != null ? descriptor.getProperty(name) : null;
		if (property != null && property.getType() != null) {
			return property.getType().createValue(text, this);
		}
		return new ExString(text, graph);
	}

	/**
	 * Writes every property set as an attribute of the element.
	 * @param element the XML element of this graph element
	 */
	public void write(Element element) {
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			element.setAttribute(entry.getKey(), entry.getValue().toString());
		}
	}

	/**
	 * Sets the values from the attributes of an element.
	 * @param element the XML element written by {@link #write(Element)}
	 */
	public void read(Element element) {
		// Attributes pass through Properties, so they are set in its hash order rather than in XML
		// attribute order.
		Properties properties = new Properties();
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			properties.setProperty(element.getAttributes().item(i).getNodeName(), element.getAttributes().item(i).getNodeValue());
		}
		setPropertiesFromProperties(properties);
	}

	@Override
	public String toString() {
		// Falls back to Object's identity text while no id is set.
		return getId() != null ? getId() : super.toString();
	}
}
