// Stand-in for the engine's CreateFiles component: only the fixed records it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.BOOLEAN;
import static org.aldetec.metadata.DataFieldType.DATE;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records of the CreateFiles component: its input parameters, its result and its error output.
 */
public class CreateFiles {

	/**
	 * Input parameters: the file to create and how.
	 */
	public static DataRecordMetadata staticCreateInputParamsMetadata() {
		return FixedRecords.create("CreateFilesInput", "fileURL", STRING, "directory", BOOLEAN, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"makeParentDirs", BOOLEAN, "modified", DATE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Result of one operation.
	 */
	public static DataRecordMetadata staticCreateResultMetadata() {
		return FixedRecords.create("CreateFilesResult", "result", BOOLEAN, "fileURL", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"errorMessage", STRING, "stackTrace", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Error output of a failed operation.
	 */
	public static DataRecordMetadata staticCreateErrorMetadata() {
		return FixedRecords.create("CreateFilesError", "result", BOOLEAN, "fileURL", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"errorMessage", STRING, "stackTrace", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
