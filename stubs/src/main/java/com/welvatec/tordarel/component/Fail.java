// Stand-in for the engine's Fail component: only the fixed record it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Record of the Fail component.
 */
public class Fail {

	/**
	 * The failure the component reports.
	 */
	public static DataRecordMetadata createFailMetadata() {
		return FixedRecords.create("FailMetadata", "errorMessage", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
