// Stands in for the engine's MapReduce information service
// (org.aldetec.hadoop.service.mapreduce.HadoopMapReduceInfoService): hands on to the Hadoop client
// built into this bundle for the job counters it offers.
package org.aldetec.hadoop.service.mapreduce;

import org.apache.hadoop.mapreduce.Counters;
import org.apache.hadoop.mapreduce.FileSystemCounter;
import org.apache.hadoop.mapreduce.JobCounter;
import org.apache.hadoop.mapreduce.TaskCounter;

/**
 * Tells what a MapReduce job of the Hadoop distribution reports.
 */
public class HadoopMapReduceInfoService {

	/** the file systems a job of a connection reports on: its HDFS and the local disks of the tasks */
	private static final String[] FILE_SYSTEM_SCHEMES = { "hdfs", "file" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * @return every standard job counter, at zero, in the groups a finished job reports them in
	 */
	public Counters getAvailableCounters() {
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		// the client reads the counters' display names through the context class loader
		Thread.currentThread().setContextClassLoader(HadoopMapReduceInfoService.class.getClassLoader());
		try {
			Counters counters = new Counters();
			for (TaskCounter counter : TaskCounter.values()) {
				counters.findCounter(counter);
			}
			for (JobCounter counter : JobCounter.values()) {
				counters.findCounter(counter);
			}
			for (String scheme : FILE_SYSTEM_SCHEMES) {
				for (FileSystemCounter counter : FileSystemCounter.values()) {
					counters.findCounter(scheme, counter);
				}
			}
			return counters;
		} finally {
			Thread.currentThread().setContextClassLoader(contextLoader);
		}
	}
}
