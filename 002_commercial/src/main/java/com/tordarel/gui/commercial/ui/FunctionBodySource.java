/*
 * Exposes the state model's initial state code as an ExpressionSource titled "Initial function
 * body"; it has no selected item, and refresh does nothing.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.editors.ctl.EditorSnippet;

class FunctionBodySource implements ExpressionSource {

	final StateEditor owner;

	FunctionBodySource(StateEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getValue() {
		return owner.stateModel.getInitialStateCode();
	}

	@Override
	public void setValue(String value) {
		owner.stateModel.setInitialStateCode(value);
	}

	@Override
	public EditorSnippet getEditorSource() {
		StringBuilder builder = new StringBuilder();

		builder.append(owner.stateModel.buildHeader());
		builder.append(owner.stateModel.buildCounterDeclarations());
		// The header, the counter declarations and the opening of an integer function come before
		// the body, and "}" is passed as the closing text, so the body sits inside that function.
		builder.append("function integer _subexpression_test_() {");

		return new ExpressionErrorMapper(builder.toString(), "}");
	}

	@Override
	public Object getSelectedItem() {
		return null;
	}

	@Override
	public void refresh() {

	}

	@Override
	public String getTitle() {
		return "Initial function body";
	}
}
