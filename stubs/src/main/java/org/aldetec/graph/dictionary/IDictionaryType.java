// Stand-in for the engine's dictionary entry type: the field type an entry is read as.
package org.aldetec.graph.dictionary;

import org.aldetec.metadata.DataFieldContainerType;
import org.aldetec.metadata.DataFieldType;

/**
 * A type of dictionary entry.
 */
public interface IDictionaryType {

	/**
	 * The field type of an entry of this type; the entry content names the element type of a
	 * list or map. Null when the entry can't be held in a field.
	 */
	public DataFieldType getFieldType(String content);

	/**
	 * The container of a field holding an entry of this type.
	 */
	public DataFieldContainerType getFieldContainerType();
}
