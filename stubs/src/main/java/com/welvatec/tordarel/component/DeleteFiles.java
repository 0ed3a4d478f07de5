// Stand-in for the engine's DeleteFiles component: only the fixed records it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.BOOLEAN;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records of the DeleteFiles component: its input parameters, its result and its error output.
 */
public class DeleteFiles {

	/**
	 * Input parameters: the file to delete and how.
	 */
	public static DataRecordMetadata staticCreateInputParamsMetadata() {
		return FixedRecords.create("DeleteFilesInput", "fileURL", STRING, "recursive", BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Result of one operation.
	 */
	public static DataRecordMetadata staticCreateResultMetadata() {
		return FixedRecords.create("DeleteFilesResult", "result", BOOLEAN, "fileURL", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"errorMessage", STRING, "stackTrace", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Error output of a failed operation.
	 */
	public static DataRecordMetadata staticCreateErrorMetadata() {
		return FixedRecords.create("DeleteFilesError", "result", BOOLEAN, "fileURL", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"errorMessage", STRING, "stackTrace", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
