// Stands in for the engine's field container kind (org.aldetec.metadata.DataFieldContainerType).
package org.aldetec.metadata;

/**
 * Whether a field holds one value, a list or a map of values.
 */
public enum DataFieldContainerType {
	SINGLE(""), //$NON-NLS-1$
	LIST("list"), //$NON-NLS-1$
	MAP("map"); //$NON-NLS-1$

	private final String displayName;

	private DataFieldContainerType(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the name used in metadata files, empty for a single value
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param name a container name as written in metadata ("list", "map", empty or null)
	 * @return the container type of that name
	 */
	public static DataFieldContainerType fromName(String name) {
		for (DataFieldContainerType type : values()) {
			if (type.displayName.equalsIgnoreCase(name == null ? "" : name)) { //$NON-NLS-1$
				return type;
			}
		}
		throw new IllegalArgumentException("Unknown container type: " + name); //$NON-NLS-1$
	}
}
