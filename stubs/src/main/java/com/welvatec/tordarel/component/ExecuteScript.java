// Stand-in for the engine's ExecuteScript component: only the fixed records it declares.
package com.welvatec.tordarel.component;

import static org.aldetec.metadata.DataFieldType.INTEGER;
import static org.aldetec.metadata.DataFieldType.LONG;
import static org.aldetec.metadata.DataFieldType.STRING;

import java.util.Map;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records of the ExecuteScript component.
 */
public class ExecuteScript {

	/**
	 * How the script is run.
	 */
	public static DataRecordMetadata createScriptExecutionMetadata() {
		return FixedRecords.create("ScriptExecution", "script", STRING, "interpreter", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"workingDirectory", STRING, "stdIn", STRING, "timeout", LONG); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * One string field per environment variable, named after the variable.
	 */
	public static DataRecordMetadata createEnvironmentVariablesMetadata(Map variables) {
		DataRecordMetadata record = new DataRecordMetadata("EnvironmentVariables"); //$NON-NLS-1$
		for (Object name : variables.keySet()) {
			record.addField(new DataFieldMetadata((String) name, STRING, null));
		}
		return record;
	}

	/**
	 * Result of a script run.
	 */
	public static DataRecordMetadata createScriptResultMetadata() {
		return FixedRecords.create("ScriptResult", "exitValue", INTEGER, "stdOut", STRING, "errOut", STRING, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"errMessage", STRING, "duration", LONG); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
