// Stand-in for the engine's CTL utilities: tells whether a transformation is a plain field mapping.
package org.aldetec.ctl;

import java.util.regex.Pattern;

import org.aldetec.graph.TransformationGraph;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Checks on CTL transformations.
 */
public class TLUtils {

	private static final Pattern COMMENT = Pattern.compile("//[^\n]*|/\\*.*?\\*/", Pattern.DOTALL); //$NON-NLS-1$
	private static final Pattern ASSIGNMENT = Pattern.compile("\\s*\\$out\\.\\w+\\.(\\w+|\\*)\\s*=\\s*\\$in\\.\\w+\\.(\\w+|\\*)\\s*;\\s*"); //$NON-NLS-1$

	/**
	 * Whether the denormalizer's code only assigns input fields to output fields.
	 */
	public static boolean isTLSimpleDenormalizer(DataRecordMetadata[] inRecords, DataRecordMetadata[] outRecords, String code) {
		return isSimpleMapping(code);
	}

	/**
	 * Whether the transformation is given as CTL code (no class) that only assigns input fields to
	 * output fields.
	 */
	public static boolean isSimpleFunction(TransformationGraph graph, DataRecordMetadata[] inRecords, DataRecordMetadata[] outRecords,
			String className, String attributeName, String code) {
		return className == null && code != null && isSimpleMapping(code);
	}

	private static boolean isSimpleMapping(String code) {
		String body = COMMENT.matcher(code).replaceAll(""); //$NON-NLS-1$
		for (String statement : body.split("(?<=;)")) { //$NON-NLS-1$
			if (statement.trim().length() > 0 && !ASSIGNMENT.matcher(statement).matches()) {
				return false;
			}
		}
		return true;
	}
}
