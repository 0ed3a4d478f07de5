/*
 * Base of toolkits whose editor is set up through an EditorSettings object that subclasses fill.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.jface.viewers.EditorSettings;

/**
 * Edits a property whose editor writes namespace bindings to another property.
 */
public abstract class NamespacePropertyToolkit extends AbstractUIPropertyToolkit {

	/**
	 * @return the settings of the editor, none set here
	 */
	protected EditorSettings buildEditorConfiguration() {
		return new EditorSettings();
	}
}
