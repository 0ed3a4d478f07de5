package com.tordarel.gui.editors.ctl;

import java.util.List;

/**
 * Wraps an edited expression into a compilable CTL source and maps the compiler's messages back
 * onto the expression.
 */
public interface EditorSnippet {

	/**
	 * Sets the expression placed inside the source.
	 */
	void setExpression(String expression);

	/**
	 * Sets the expression the user edits.
	 */
	void setModifiableExpression(String expression);

	/**
	 * @return the whole source to compile
	 */
	String getFullSource();

	/**
	 * @return the messages of the whole source that concern the expression, positioned in it
	 */
	List filterErrorMessages(List messages);
}
