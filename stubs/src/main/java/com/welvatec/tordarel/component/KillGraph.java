// Stand-in for the engine's KillGraph component: only the fixed record it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.BOOLEAN;
import static org.aldetec.metadata.DataFieldType.LONG;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Record of the KillGraph component.
 */
public class KillGraph {

	/**
	 * Run configuration: which run to kill and how.
	 */
	public static DataRecordMetadata createRunConfMetadata() {
		return FixedRecords.create("KillGraphRunConf", "runId", LONG, "executionGroup", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"killDaemonChildren", BOOLEAN); //$NON-NLS-1$
	}
}
