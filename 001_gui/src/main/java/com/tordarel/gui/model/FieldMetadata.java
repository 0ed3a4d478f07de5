/*
 * Models a record or one of its fields as an untyped element plus an ordered list of child fields
 * that only a record uses. Because the element is untyped, every property read from text becomes
 * an ExString bound to the graph. The getters always return an ExString, wrapping a missing value
 * as one with null text.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.primitive.ExString;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of graph metadata, or the record holding the fields: its properties and child fields.
 */
public class FieldMetadata extends ElementBase {

	public static final String NAME_PROPERTY = "name"; //$NON-NLS-1$
	public static final String TYPE_PROPERTY = "type"; //$NON-NLS-1$
	public static final String CONTAINER_TYPE_PROPERTY = "containerType"; //$NON-NLS-1$
	public static final String LABEL_PROPERTY = "label"; //$NON-NLS-1$
	public static final String DELIMITER_PROPERTY = "delimiter"; //$NON-NLS-1$

	private final List<FieldMetadata> childFields = new ArrayList<FieldMetadata>();

	/**
	 * @param graph the graph of the metadata, may be null
	 */
	public FieldMetadata(ETLGraph graph) {
		super(null);
		setGraph(graph);
	}

	/**
	 * @return the name
	 */
	public ExString getName() {
		return text(NAME_PROPERTY);
	}

	/**
	 * @return the data type of a field, the kind of a record
	 */
	public ExString getType() {
		return text(TYPE_PROPERTY);
	}

	/**
	 * @return "list", "map", or no text for a single value
	 */
	public ExString getContainerType() {
		return text(CONTAINER_TYPE_PROPERTY);
	}

	/**
	 * @return the fields of a record, in their order
	 */
	public List<FieldMetadata> getChildFields() {
		// The live list is returned, so changes to it change the record.
		return childFields;
	}

	/**
	 * @param field a field appended to this record
	 */
	public void addChildField(FieldMetadata field) {
		childFields.add(field);
	}

	private ExString text(String property) {
		Object value = getPropertyValue(property);
		// Never returns null, so getName().toString() in toString does not fail on a missing name.
		return value instanceof ExString ? (ExString) value : new ExString(value == null ? null : value.toString(), graph);
	}

	@Override
	public String toString() {
		return getName().toString();
	}
}
