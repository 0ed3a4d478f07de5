// Stand-in for the engine's dictionary type registry: the field types and lists/maps of them.
package org.aldetec.graph.dictionary;

import org.aldetec.metadata.DataFieldContainerType;
import org.aldetec.metadata.DataFieldType;

/**
 * Gives the dictionary type of a type name: a field type name, or "list"/"map" of one.
 */
public class DictionaryTypeFactory {

	/**
	 * The type of the given name, null for an unknown name.
	 */
	public static IDictionaryType getDictionaryType(String name) {
		for (final DataFieldContainerType container : DataFieldContainerType.values()) {
			if (container != DataFieldContainerType.SINGLE && container.getDisplayName().equals(name)) {
				return new Type(null, container);
			}
		}
		for (DataFieldType type : DataFieldType.values()) {
			if (type.getName().equals(name)) {
				return new Type(type, DataFieldContainerType.SINGLE);
			}
		}
		return null;
	}

	private static class Type implements IDictionaryType {
		private final DataFieldType type;
		private final DataFieldContainerType container;

		Type(DataFieldType type, DataFieldContainerType container) {
			this.type = type;
			this.container = container;
		}

		public DataFieldType getFieldType(String content) {
			if (type != null) {
				return type;
			}
			for (DataFieldType elementType : DataFieldType.values()) {
				if (elementType.getName().equals(content)) {
					return elementType;
				}
			}
			return null;
		}

		public DataFieldContainerType getFieldContainerType() {
			return container;
		}
	}
}
