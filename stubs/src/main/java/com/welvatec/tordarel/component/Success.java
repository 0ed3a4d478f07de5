// Stand-in for the engine's Success component: only the fixed record it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Record of the Success component.
 */
public class Success {

	/**
	 * The message the component reports.
	 */
	public static DataRecordMetadata createSuccessMetadata() {
		return FixedRecords.create("SuccessMetadata", "message", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
