// Stands in for the engine's field metadata (org.aldetec.metadata.DataFieldMetadata).
package org.aldetec.metadata;

/**
 * One field of a record: name, label, data type and container.
 */
public class DataFieldMetadata {

	private String name;
	private String label;
	private DataFieldType dataType;
	private DataFieldContainerType containerType;
	private String delimiter;
	private DataRecordMetadata dataRecordMetadata;
	private int number = -1;

	/**
	 * @param name field name
	 * @param dataType data type
	 * @param delimiter delimiter after the field, may be null
	 */
	public DataFieldMetadata(String name, DataFieldType dataType, String delimiter) {
		this(name, dataType, delimiter, DataFieldContainerType.SINGLE);
	}

	/**
	 * @param name field name
	 * @param dataType data type
	 * @param delimiter delimiter after the field, may be null
	 * @param containerType container of the values
	 */
	public DataFieldMetadata(String name, DataFieldType dataType, String delimiter, DataFieldContainerType containerType) {
		this.name = name;
		this.dataType = dataType;
		this.delimiter = delimiter;
		this.containerType = containerType;
	}

	/**
	 * @return the field name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the field name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the label, null when none is set
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the label, or the name when no label is set
	 */
	public String getLabelOrName() {
		return label != null ? label : name;
	}

	/**
	 * @param label the label shown for the field
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the data type
	 */
	public DataFieldType getDataType() {
		return dataType;
	}

	/**
	 * @return the one-letter code of the data type
	 */
	public char getType() {
		return dataType.getShortName();
	}

	/**
	 * @return whether the field holds numbers
	 */
	public boolean isNumeric() {
		return dataType.isNumeric();
	}

	/**
	 * @return the container of the values
	 */
	public DataFieldContainerType getContainerType() {
		return containerType;
	}

	/**
	 * @return the delimiter after the field, may be null
	 */
	public String getDelimiter() {
		return delimiter;
	}

	/**
	 * @return the position of the field in its record, -1 outside a record
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @return the record holding the field, null outside a record
	 */
	public DataRecordMetadata getDataRecordMetadata() {
		return dataRecordMetadata;
	}

	void setDataRecordMetadata(DataRecordMetadata record, int number) {
		this.dataRecordMetadata = record;
		this.number = number;
	}

	@Override
	public String toString() {
		return name;
	}
}
