// Stands in for the engine's record of an input port (org.aldetec.component.tree.writer.util.DataRecordMetadataWrapper).
package org.aldetec.component.tree.writer.util;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * The metadata of an input port with the port's number.
 */
public class DataRecordMetadataWrapper {

	private final int portIndex;
	private final DataRecordMetadata recordMetadata;

	public DataRecordMetadataWrapper(int portIndex, DataRecordMetadata recordMetadata) {
		this.portIndex = portIndex;
		this.recordMetadata = recordMetadata;
	}

	/**
	 * @return the port number
	 */
	public int getPortIndex() {
		return portIndex;
	}

	/**
	 * @return the metadata
	 */
	public DataRecordMetadata getRecordMetadata() {
		return recordMetadata;
	}
}
