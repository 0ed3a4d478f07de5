/*
 * Exposes the state model's final-state code to the owning StateEditor as an editable expression,
 * read and written directly on owner.stateModel. getEditorSource wraps that code for checking: the
 * model header, the counter declarations and an opening function line form the prefix, and "}" is
 * the suffix.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.editors.ctl.EditorSnippet;

class FinalFunctionBodyAdapter implements ExpressionSource{

	final StateEditor owner;

	FinalFunctionBodyAdapter(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getValue() {
		return owner.stateModel.getFinalStateCode();
	}

	@Override
	public void setValue(final String v) {
		owner.stateModel.setFinalStateCode(v);
	}

	@Override
	public String getTitle() {
		return "Final function body";
	}

	public EditorSnippet getEditorSource(){
		final StringBuilder s = new StringBuilder();
	    s.append(owner.stateModel.buildHeader());
	    s.append(owner.stateModel.buildCounterDeclarations());
	    // Opens a function so the edited text is checked as a function body; the matching "}" is
	    // passed as the suffix below.
	    s.append("function integer _subexpression_test_() {");
	    return new ExpressionErrorMapper(s.toString(), "}");
	}

	@Override
	public void refresh() {
	}

	@Override
	public Object getSelectedItem() {
		return null;
	}

}
