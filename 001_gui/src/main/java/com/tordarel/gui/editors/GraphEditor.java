package com.tordarel.gui.editors;

import com.tordarel.commons.res.TextResources;

/**
 * The editor of a graph.
 */
public class GraphEditor {

	private static final TextResources RESOURCES = new TextResources("com.tordarel.gui.editors.messages", //$NON-NLS-1$
			GraphEditor.class.getClassLoader());

	/**
	 * @return the texts of the designer, looked up by key with a default
	 */
	public static TextResources getResources() {
		return RESOURCES;
	}
}
