// Stand-in for the engine's ListFiles component: only the fixed records it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.BOOLEAN;
import static org.aldetec.metadata.DataFieldType.DATE;
import static org.aldetec.metadata.DataFieldType.LONG;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records of the ListFiles component: its input parameters, one listed file and its error output.
 */
public class ListFiles {

	/**
	 * Input parameters: the URL to list and how.
	 */
	public static DataRecordMetadata staticCreateInputParamsMetadata() {
		return FixedRecords.create("ListFilesInput", "fileURL", STRING, "recursive", BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * One listed file.
	 */
	public static DataRecordMetadata staticCreateResultMetadata() {
		return FixedRecords.create("ListFilesResult", "URL", STRING, "name", STRING, "isDirectory", BOOLEAN, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"isFile", BOOLEAN, "isHidden", BOOLEAN, "canRead", BOOLEAN, "canWrite", BOOLEAN, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"lastModified", DATE, "size", LONG); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Error output of a failed listing.
	 */
	public static DataRecordMetadata staticCreateErrorMetadata() {
		return FixedRecords.create("ListFilesError", "result", BOOLEAN, "fileURL", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"errorMessage", STRING, "stackTrace", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
