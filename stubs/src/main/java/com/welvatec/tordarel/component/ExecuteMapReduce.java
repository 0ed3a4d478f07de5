// Stand-in for the engine's ExecuteMapReduce (Hadoop job sender) component: only its attribute names and the fixed records it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.BOOLEAN;
import static org.aldetec.metadata.DataFieldType.INTEGER;
import static org.aldetec.metadata.DataFieldType.LONG;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.hadoop.service.mapreduce.HadoopMapReduceInfoService;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.apache.hadoop.mapreduce.Counter;
import org.apache.hadoop.mapreduce.CounterGroup;

/**
 * Record of the Hadoop job sender.
 */
public class ExecuteMapReduce {

	/**
	 * Attributes of the component in the graph file.
	 */
	public enum Attributes {
		/** ID of the graph's Hadoop connection the jobs are sent to */
		CONNECTION_NAME("connection"); //$NON-NLS-1$

		private final String attName;

		Attributes(String attName) {
			this.attName = attName;
		}

		/**
		 * @return the attribute name
		 */
		public String getAttName() {
			return attName;
		}
	}

	/**
	 * Input parameters of one job.
	 */
	public static DataRecordMetadata staticCreateInputMetadata() {
		return FixedRecords.create("MapReduceJob", "jobName", STRING, "jarURL", STRING, "inputFiles", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"outputDir", STRING, "numReducers", INTEGER); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Result of one job.
	 */
	public static DataRecordMetadata staticCreateResultMetadata() {
		return FixedRecords.create("MapReduceResult", "success", BOOLEAN, "jobId", STRING, "errMessage", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"duration", LONG); //$NON-NLS-1$
	}

	/**
	 * One long field per counter the distribution's jobs report, labelled with its display name; no
	 * field without a service.
	 */
	public static DataRecordMetadata staticCreateCountersMetadata(HadoopMapReduceInfoService infoService) {
		DataRecordMetadata record = new DataRecordMetadata("MapReduceCounters"); //$NON-NLS-1$
		if (infoService != null) {
			for (CounterGroup group : infoService.getAvailableCounters()) {
				for (Counter counter : group) {
					DataFieldMetadata field = new DataFieldMetadata(counter.getName(), LONG, null);
					field.setLabel(counter.getDisplayName());
					record.addField(field);
				}
			}
		}
		return record;
	}
}
