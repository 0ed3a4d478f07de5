// Stands in for the engine's CTL compiler interface org.aldetec.ctl.ITLCompiler.
package org.aldetec.ctl;

import java.util.List;

import org.aldetec.ctl.ASTnode.CLVFStart;

/**
 * Compiles CTL2 source and keeps the syntax tree of the last source.
 */
public interface ITLCompiler {

	/** Sets how many columns a tab takes in the reported positions. */
	void setTabSize(int tabSize);

	/** Compiles the source; returns its messages, empty when it is valid. */
	List<ErrorMessage> validate(String source);

	/** @return the syntax tree of the last validated source, null when it did not parse */
	CLVFStart getStart();
}
