// Stand-in for the engine's MoveFiles component: only the fixed records it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.BOOLEAN;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records of the MoveFiles component: its input parameters, its result and its error output.
 */
public class MoveFiles {

	/**
	 * Input parameters: source and target URL and the options of one operation.
	 */
	public static DataRecordMetadata staticCreateInputParamsMetadata() {
		return FixedRecords.create("MoveFilesInput", "sourceURL", STRING, "targetURL", STRING, "recursive", BOOLEAN, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"overwrite", STRING, "makeParentDirs", BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Result of one operation.
	 */
	public static DataRecordMetadata staticCreateResultMetadata() {
		return FixedRecords.create("MoveFilesResult", "result", BOOLEAN, "sourceURL", STRING, "targetURL", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"resultURL", STRING, "errorMessage", STRING, "stackTrace", STRING); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Error output of a failed operation.
	 */
	public static DataRecordMetadata staticCreateErrorMetadata() {
		return FixedRecords.create("MoveFilesError", "result", BOOLEAN, "sourceURL", STRING, "targetURL", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"errorMessage", STRING, "stackTrace", STRING); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
