// Stand-in for the engine's MonitorGraph component: only the fixed record it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.LONG;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Record of the MonitorGraph component.
 */
public class MonitorGraph {

	/**
	 * Run configuration: which run to watch and for how long.
	 */
	public static DataRecordMetadata createRunConfMetadata() {
		return FixedRecords.create("MonitorGraphRunConf", "runId", LONG, "timeout", LONG, "monitoringInterval", LONG); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
