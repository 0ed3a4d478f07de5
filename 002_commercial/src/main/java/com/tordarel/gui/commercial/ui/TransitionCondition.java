/*
 * Exposes one transition's condition text for expression editing. Reads and writes go straight to
 * the wrapped entry's name, and an empty value is stored as "true". Refreshing redraws that
 * entry's row. For checking, the condition is wrapped as the right-hand side of a boolean
 * assignment, inside a test function placed after the model's header and counter declarations.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.editors.ctl.EditorSnippet;

import org.aldetec.util.string.StringUtils;

public class TransitionCondition implements ExpressionSource {

	@Override
	public String getValue() {
		return condition.name;
	}

	@Override
	public void setValue(String condition) {
		// An empty or missing condition is stored as "true", the same rule the table cell editor
		// applies.
		this.condition.name = StringUtils.isEmpty(condition) ? "true" : condition;
	}

	@Override
	public boolean equals(Object obj) {
		// Two instances are equal only when they wrap the very same entry object, compared by
		// identity.
		return obj instanceof TransitionCondition && ((TransitionCondition) obj).condition == condition;
	}

	@Override
	public Object getSelectedItem() {
		return condition;
	}

	@Override
	public String getTitle() {
		return "condition for selected transition rule";
	}

	@Override
	public void refresh() {
		editor.transitionViewer.update(condition, null);
	}
	
	@Override
	public EditorSnippet getEditorSource() {
		StringBuilder prefix = new StringBuilder();
		prefix.append(editor.stateModel.buildHeader());
		prefix.append(editor.stateModel.buildCounterDeclarations());
		// The condition is placed between this prefix and the ");}" suffix, so it must be a single
		// boolean expression that closes the assignment and the function.
		prefix.append("function void _subexpression_test_function_() {");
		prefix.append("boolean _subexpression_test_ = (");
		return new ExpressionErrorMapper(prefix.toString(), ");}");
	}

	public TransitionCondition(TransitionEditor editor, NamedIndex condition) {
		this.editor = editor;
		this.condition = condition;
	}

	private NamedIndex condition;
	final TransitionEditor editor;
	
}
