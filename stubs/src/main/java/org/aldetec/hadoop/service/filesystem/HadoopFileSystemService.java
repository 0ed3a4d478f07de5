// Stands in for the engine's HDFS file-system service; hands on to the Hadoop client.
package org.aldetec.hadoop.service.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * File operations on the NameNode of one connection. Addresses without scheme and authority
 * (e.g. /user/x) are taken on that NameNode.
 */
public class HadoopFileSystemService {

	private final FileSystem fs;

	/**
	 * @param fs the open client file system
	 */
	public HadoopFileSystemService(FileSystem fs) {
		this.fs = fs;
	}

	/**
	 * @return the status of the path; FileNotFoundException when it does not exist
	 */
	public HadoopFileStatus getStatus(URI path) throws IOException {
		return new HadoopFileStatus(fs.getFileStatus(new Path(path)));
	}

	/**
	 * @return true when the path exists
	 */
	public boolean exists(URI path) throws IOException {
		return fs.exists(new Path(path));
	}

	/**
	 * @return the entries of a directory (the file itself for a file)
	 */
	public HadoopFileStatus[] listStatus(URI path) throws IOException {
		FileStatus[] statuses = fs.listStatus(new Path(path));
		HadoopFileStatus[] result = new HadoopFileStatus[statuses.length];
		for (int i = 0; i < statuses.length; i++) {
			result[i] = new HadoopFileStatus(statuses[i]);
		}
		return result;
	}

	/**
	 * @return the file opened for reading
	 */
	public Input open(URI path) throws IOException {
		return new Input(fs.open(new Path(path)));
	}

	/**
	 * @return the file created (or replaced when overwrite is set) for writing
	 */
	public Output create(URI path, boolean overwrite) throws IOException {
		return new Output(fs.create(new Path(path), overwrite));
	}

	/**
	 * A file open for reading.
	 */
	public static class Input {
		private final InputStream stream;

		Input(InputStream stream) {
			this.stream = stream;
		}

		/**
		 * @return the content stream; the caller closes it
		 */
		public InputStream getDataInputStream() {
			return stream;
		}
	}

	/**
	 * A file open for writing.
	 */
	public static class Output {
		private final OutputStream stream;

		Output(OutputStream stream) {
			this.stream = stream;
		}

		/**
		 * @return the content stream; closing it completes the file
		 */
		public OutputStream getDataOutputStream() {
			return stream;
		}
	}
}
