// Stands in for the engine's field data types (org.aldetec.metadata.DataFieldType).
package org.aldetec.metadata;

/**
 * Data type of a record field.
 */
public enum DataFieldType {
	STRING("string", 'S', false), //$NON-NLS-1$
	DATE("date", 'D', false), //$NON-NLS-1$
	NUMBER("number", 'N', true), //$NON-NLS-1$
	INTEGER("integer", 'i', true), //$NON-NLS-1$
	LONG("long", 'l', true), //$NON-NLS-1$
	DECIMAL("decimal", 'd', true), //$NON-NLS-1$
	BYTE("byte", 'B', false), //$NON-NLS-1$
	CBYTE("cbyte", 'Z', false), //$NON-NLS-1$
	BOOLEAN("boolean", 'b', false); //$NON-NLS-1$

	private final String name;
	private final char shortName;
	private final boolean numeric;

	private DataFieldType(String name, char shortName, boolean numeric) {
		this.name = name;
		this.shortName = shortName;
		this.numeric = numeric;
	}

	/**
	 * @return the type name as written in metadata
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the one-letter code of the type
	 */
	public char getShortName() {
		return shortName;
	}

	/**
	 * @return whether values of the type are numbers
	 */
	public boolean isNumeric() {
		return numeric;
	}

	/**
	 * @param containerType the container of the field
	 * @return the type name with its container, e.g. "list[string]"
	 */
	public String toString(DataFieldContainerType containerType) {
		if (containerType == DataFieldContainerType.SINGLE) {
			return name;
		}
		return containerType.getDisplayName() + "[" + name + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param name a type name as written in metadata
	 * @return the type of that name
	 */
	public static DataFieldType fromName(String name) {
		for (DataFieldType type : values()) {
			if (type.name.equalsIgnoreCase(name)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Unknown data type: " + name); //$NON-NLS-1$
	}
}
