// Stands in for the engine's record metadata (org.aldetec.metadata.DataRecordMetadata).
package org.aldetec.metadata;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.aldetec.util.string.StringUtils;

/**
 * A record: its name, its ordered fields and free record properties.
 */
public class DataRecordMetadata {

	/** Record property holding the delimiter after each record. */
	public static final String RECORD_DELIMITER_PROPERTY = "recordDelimiter"; //$NON-NLS-1$

	private final String name;
	private final List<DataFieldMetadata> fields = new ArrayList<DataFieldMetadata>();
	private final Properties recordProperties = new Properties();

	/**
	 * @param name record name
	 */
	public DataRecordMetadata(String name) {
		this.name = name;
	}

	/**
	 * @return the record name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Appends a field.
	 * @param field the field
	 */
	public void addField(DataFieldMetadata field) {
		field.setDataRecordMetadata(this, fields.size());
		fields.add(field);
	}

	/**
	 * @return the fields in their order
	 */
	public DataFieldMetadata[] getFields() {
		return fields.toArray(new DataFieldMetadata[fields.size()]);
	}

	/**
	 * @return the number of fields
	 */
	public int getNumFields() {
		return fields.size();
	}

	/**
	 * @param index position of the field
	 * @return the field, null when the index is out of range
	 */
	public DataFieldMetadata getField(int index) {
		return index >= 0 && index < fields.size() ? fields.get(index) : null;
	}

	/**
	 * @param name field name
	 * @return the field of that name, null when there is none
	 */
	public DataFieldMetadata getField(String name) {
		int index = getFieldPosition(name);
		return index < 0 ? null : fields.get(index);
	}

	/**
	 * @param name field name
	 * @return the position of the field of that name, -1 when there is none
	 */
	public int getFieldPosition(String name) {
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the free properties of the record
	 */
	public Properties getRecordProperties() {
		return recordProperties;
	}

	/**
	 * @return whether a field delimiter or the record delimiter (record property recordDelimiter)
	 *         holds a carriage return
	 */
	public boolean containsCarriageReturnInDelimiters() {
		for (DataFieldMetadata field : fields) {
			if (field.getDelimiter() != null && field.getDelimiter().indexOf('\r') >= 0) {
				return true;
			}
		}
		String recordDelimiter = recordProperties.getProperty(RECORD_DELIMITER_PROPERTY);
		return recordDelimiter != null && recordDelimiter.indexOf('\r') >= 0;
	}

	/**
	 * Gives every field a valid name, unique in the record, made from its label.
	 */
	public void normalize() {
		Set<String> used = new HashSet<String>();
		for (DataFieldMetadata field : fields) {
			String base = StringUtils.normalizeName(field.getLabelOrName());
			String fieldName = base;
			for (int i = 1; used.contains(fieldName); i++) {
				fieldName = base + "_" + i; //$NON-NLS-1$
			}
			used.add(fieldName);
			field.setName(fieldName);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
