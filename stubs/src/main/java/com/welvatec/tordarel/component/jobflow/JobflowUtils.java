// Stand-in for the engine's jobflow utilities: only the run status record.
package com.welvatec.tordarel.component.jobflow;

import static org.aldetec.metadata.DataFieldType.DATE;
import static org.aldetec.metadata.DataFieldType.LONG;
import static org.aldetec.metadata.DataFieldType.STRING;

import com.welvatec.tordarel.component.FixedRecords;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records shared by the jobflow components.
 */
public class JobflowUtils {

	/**
	 * Status of a job run.
	 */
	public static DataRecordMetadata createRunStatusMetadata() {
		return FixedRecords.create("RunStatus", "runId", LONG, "originalJobURL", STRING, "startTime", DATE, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"endTime", DATE, "duration", LONG, "status", STRING, "errException", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"errMessage", STRING, "errComponent", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
