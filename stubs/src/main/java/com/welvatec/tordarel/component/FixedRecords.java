// Stand-in helper of the engine's component stand-ins: builds the fixed records the components declare.
package com.welvatec.tordarel.component;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataFieldType;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Builds a record from name/type pairs.
 */
public final class FixedRecords {

	private FixedRecords() {
	}

	/**
	 * Returns a new record of the given name holding one field per name/type pair, in order.
	 */
	public static DataRecordMetadata create(String name, Object... fields) {
		DataRecordMetadata record = new DataRecordMetadata(name);
		for (int i = 0; i < fields.length; i += 2) {
			record.addField(new DataFieldMetadata((String) fields[i], (DataFieldType) fields[i + 1], null));
		}
		return record;
	}
}
