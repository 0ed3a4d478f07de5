// Stands in for the engine's CTL compiler org.aldetec.ctl.TLCompiler: it parses the CTL2 that the
// state-machine editor writes (declarations, functions, conditions, assignments, switch) and reports
// syntax errors with their positions; it does not type-check or run the code.
package org.aldetec.ctl;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.ctl.ASTnode.CLVFStart;
import org.aldetec.graph.TransformationGraph;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * The CTL2 compiler of a transformation.
 */
public class TLCompiler implements ITLCompiler {

	private int tabSize = 1;
	private CLVFStart start;

	/**
	 * Creates a compiler for the given graph, input and output records and charset; as the code is
	 * not type-checked, none of them is kept.
	 */
	public TLCompiler(TransformationGraph graph, DataRecordMetadata[] inMetadata, DataRecordMetadata[] outMetadata, String charset) {
	}

	/** Takes new input records; they are not kept, as the code is not type-checked. */
	public void setInMetadata(DataRecordMetadata[] inMetadata) {
	}

	@Override
	public void setTabSize(int tabSize) {
		this.tabSize = tabSize;
	}

	@Override
	public List<ErrorMessage> validate(String source) {
		List<ErrorMessage> messages = new ArrayList<ErrorMessage>();
		start = null;
		try {
			start = new CtlParser(source == null ? "" : source, tabSize).parseStart(); //$NON-NLS-1$
		} catch (CtlParser.SyntaxError e) {
			messages.add(new ErrorMessage(null, ErrorMessage.ErrorLevel.ERROR, e.location, null, e.getMessage(), null));
		}
		return messages;
	}

	@Override
	public CLVFStart getStart() {
		return start;
	}
}
