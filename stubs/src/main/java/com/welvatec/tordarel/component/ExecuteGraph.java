// Stand-in for the engine's ExecuteGraph component: only the fixed record it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.BOOLEAN;
import static org.aldetec.metadata.DataFieldType.LONG;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Record of the ExecuteGraph component.
 */
public class ExecuteGraph {

	/**
	 * Run configuration of the child job.
	 */
	public static DataRecordMetadata createRunConfMetadata() {
		return FixedRecords.create("RunConfig", "jobURL", STRING, "executionType", STRING, "timeout", LONG, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"executionGroup", STRING, "daemon", BOOLEAN, "locale", STRING, "timeZone", STRING); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
