// Stands in for the engine's HDFS file status (org.aldetec.hadoop.service.filesystem.HadoopFileStatus).
package org.aldetec.hadoop.service.filesystem;

import org.apache.hadoop.fs.FileStatus;

/**
 * Status of one HDFS file or directory.
 */
public class HadoopFileStatus {

	private final FileStatus status;

	HadoopFileStatus(FileStatus status) {
		this.status = status;
	}

	/**
	 * @return the full address of the file, e.g. hdfs://namenode:8020/data/x.csv
	 */
	public String getPath() {
		return status.getPath().toString();
	}

	/**
	 * @return the length in bytes
	 */
	public long getSize() {
		return status.getLen();
	}

	/**
	 * @return the modification time in milliseconds
	 */
	public long getModificationTime() {
		return status.getModificationTime();
	}

	/**
	 * @return true for a directory
	 */
	public boolean isDir() {
		return status.isDirectory();
	}
}
