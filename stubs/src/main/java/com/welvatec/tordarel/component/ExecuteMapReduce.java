// Stand-in for the engine's ExecuteMapReduce (Hadoop job sender) component: only the fixed input record it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.INTEGER;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Record of the Hadoop job sender.
 */
public class ExecuteMapReduce {

	/**
	 * Input parameters of one job.
	 */
	public static DataRecordMetadata staticCreateInputMetadata() {
		return FixedRecords.create("MapReduceJob", "jobName", STRING, "jarURL", STRING, "inputFiles", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"outputDir", STRING, "numReducers", INTEGER); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
