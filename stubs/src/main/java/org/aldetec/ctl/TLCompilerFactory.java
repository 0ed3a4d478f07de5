// Stands in for the engine's CTL compiler factory org.aldetec.ctl.TLCompilerFactory.
package org.aldetec.ctl;

import org.aldetec.graph.TransformationGraph;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Creates CTL compilers.
 */
public class TLCompilerFactory {

	/**
	 * Creates a compiler for the given graph, input and output records and charset.
	 */
	public static ITLCompiler createCompiler(TransformationGraph graph, DataRecordMetadata[] in, DataRecordMetadata[] out, String charset) {
		return new TLCompiler(graph, in, out, charset);
	}
}
