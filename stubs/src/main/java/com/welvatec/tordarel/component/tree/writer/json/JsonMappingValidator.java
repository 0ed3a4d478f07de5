// Stands in for the engine's check of a JSON writer's mapping (com.welvatec.tordarel.component.tree.writer.json.JsonMappingValidator).
package com.welvatec.tordarel.component.tree.writer.json;

import java.util.Map;

import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Checks the mapping of a JSON writer.
 */
public class JsonMappingValidator extends AbstractMappingValidator {

	/**
	 * @param ports the metadata of the input ports, by port
	 */
	public JsonMappingValidator(Map<Integer, DataRecordMetadata> ports) {
		super(ports);
	}
}
