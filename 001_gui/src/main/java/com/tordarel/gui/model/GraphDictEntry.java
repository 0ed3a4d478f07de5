/*
 * Models a dictionary entry as an untyped element. Its fixed properties are read back as text and
 * flags, while every other property that is set forms the entry's value.
 */
package com.tordarel.gui.model;

import java.util.Properties;

/**
 * An entry of the graph's dictionary: a named, typed value the graph reads or writes.
 */
public class GraphDictEntry extends ElementBase {

	public static final String NAME_PROPERTY = "name"; //$NON-NLS-1$
	public static final String TYPE_PROPERTY = "type"; //$NON-NLS-1$
	public static final String INPUT_PROPERTY = "input"; //$NON-NLS-1$
	public static final String OUTPUT_PROPERTY = "output"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_PROPERTY = "contentType"; //$NON-NLS-1$

	/**
	 * An entry without properties.
	 */
	public GraphDictEntry() {
		super(null);
	}

	/**
	 * @return the name of the entry
	 */
	public String getName() {
		return text(NAME_PROPERTY);
	}

	/**
	 * @return the dictionary type of the value
	 */
	public String getType() {
		return text(TYPE_PROPERTY);
	}

	/**
	 * @return whether the graph reads the entry
	 */
	public boolean getInput() {
		// Boolean.parseBoolean ignores case and gives false for null, so an unset flag reads as
		// false and "TRUE" reads as true.
		return Boolean.parseBoolean(text(INPUT_PROPERTY));
	}

	/**
	 * @return whether the graph writes the entry
	 */
	public boolean getOutput() {
		return Boolean.parseBoolean(text(OUTPUT_PROPERTY));
	}

	/**
	 * @return the type of the content of a container value
	 */
	public String getContent() {
		return text(CONTENT_TYPE_PROPERTY);
	}

	/**
	 * @return the properties of the value: all that is set but name, type, input, output and content type
	 */
	public Properties getValue() {
		// getPropertiesAsProperties builds a new Properties, so removing keys leaves the entry
		// unchanged; the id is removed too. For example, with name, type, input and a property x
		// set, the value holds only x.
		Properties value = getPropertiesAsProperties();
		for (String key : new String[] {ID_PROPERTY, NAME_PROPERTY, TYPE_PROPERTY, INPUT_PROPERTY, OUTPUT_PROPERTY, CONTENT_TYPE_PROPERTY}) {
			value.remove(key);
		}
		return value;
	}

	private String text(String property) {
		Object value = getPropertyValue(property);
		return value == null ? null : value.toString();
	}
}
