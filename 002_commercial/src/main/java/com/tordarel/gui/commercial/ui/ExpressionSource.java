/*
 * Contract for an editable code string: its value, an EditorSnippet, the selected item, refresh
 * and title.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.editors.ctl.EditorSnippet;

public interface ExpressionSource {

	String getValue(); 
	void setValue(String value);

	EditorSnippet getEditorSource();
	
	Object getSelectedItem();
	void refresh();
	
	String getTitle();
}
