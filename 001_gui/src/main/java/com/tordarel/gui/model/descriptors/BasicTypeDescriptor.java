/*
 * Pairs a type name with the class of its values and a map of text attributes. createValue turns
 * stored text into an ExInteger, ExBoolean or ExString according to that class, while the
 * attributes are only stored and looked up.
 */
package com.tordarel.gui.model.descriptors;

import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExBoolean;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Type of a property: its name, the kind of value it holds and free attributes telling editors
 * how to show it.
 */
public class BasicTypeDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Class<?> valueClass;
	/**
	 * Filled once in the constructor; a later key replaces an earlier one of the same name.
	 */
	private final Map<String, String> attributes = new HashMap<String, String>();

	/**
	 * @param name the type name
	 * @param valueClass {@link ExString}, {@link ExInteger} or {@link ExBoolean}
	 * @param attributes pairs of attribute name and value
	 */
	public BasicTypeDescriptor(String name, Class<?> valueClass, String... attributes) {
		this.name = name;
		this.valueClass = valueClass;
		// Walks the varargs two at a time; an odd last element has no partner and is dropped, e.g.
		// ("a", "1", "b") stores only a=1.
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			this.attributes.put(attributes[i], attributes[i + 1]);
		}
	}

	/**
	 * @return the type name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param attribute an attribute name
	 * @return whether the type has that attribute
	 */
	public boolean existAttribute(String attribute) {
		return attributes.containsKey(attribute);
	}

	/**
	 * @param attribute an attribute name
	 * @return its value, null when missing
	 */
	public String getStringAttribute(String attribute) {
		return attributes.get(attribute);
	}

	/**
	 * @param attribute an attribute name
	 * @param defaultValue the value when missing
	 * @return its value
	 */
	public String getStringAttribute(String attribute, String defaultValue) {
		String value = attributes.get(attribute);
		return value != null ? value : defaultValue;
	}

	/**
	 * Makes a value of this type from its text, as stored in a graph file.
	 * @param text the text, may be null
	 * @param owner the element the value belongs to, gives the context of parameters
	 * @return the value
	 */
	public Object createValue(String text, ElementBase owner) {
		// The class is compared by identity; any class other than ExInteger or ExBoolean, not only
		// ExString, yields an ExString.
		if (valueClass == ExInteger.class) {
			return new ExInteger(text);
		}
		if (valueClass == ExBoolean.class) {
			return new ExBoolean(text);
		}
		// Text values take the owner's graph so their ${...} references resolve against its
		// parameters; without an owner they get none.
		return new ExString(text, owner != null ? owner.getGraph() : null);
	}

	@Override
	public String toString() {
		return name;
	}
}
