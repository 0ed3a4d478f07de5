package com.tordarel.gui.commercial.ui;

import java.util.List;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;

/**
 * Receives the parts of a state machine that {@link StateMachineParser} reads from CTL source.
 */
public interface StateMachineBuilder {

	/** An import statement of the script header, without its semicolon. */
	void addImportSource(String importSource);

	/** A variable declared before the first function. */
	void addCounter(CounterDeclaration counter);

	/** The body of the initial-state function. */
	void setInitialStateBody(String body);

	/** The state the initial-state function returns. */
	void setInitialState(Integer state);

	/** The body of the final-state function. */
	void setFinalStateBody(String body);

	/** The state the final-state function returns. */
	void setFinalState(Integer state);

	/** A reset action ("counter-reset" or "record-reset") of a state toward a target state. */
	void addResetAction(int state, String action, int target, boolean enabled);

	/** The transitions of a state, the unconditional default last. */
	void setTransitions(int state, List<NamedIndex> transitions);

	/** The body of a state's default output function. */
	void setDefaultOutputBody(int state, String body);

	/** The code assigned to a field (Integer.MAX_VALUE: all fields) of an output port in a state. */
	void addOutputAssignment(int state, int port, int field, String code);
}
